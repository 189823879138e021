/*
 * Handles the search screen's three buttons. Clear empties the search bar. Search, when the bar
 * has text, records the query for stats and runs it on the fragment. Return pops the newest back
 * stack entry.
 */
package com.zenbedor.ui.floatview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.emojiking.R;
import com.zenbedor.share.FloatWindowStats;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_bar_btn_clear) {
            EditText searchBar = (EditText) fragment.getView().findViewById(R.id.searchbar);
            searchBar.setText("");

        } else if (v.getId() == R.id.search_bar_btn_search) {
            EditText searchBar = (EditText) fragment.getView().findViewById(R.id.searchbar);
            String constraint = searchBar.getText().toString();

            // An empty query does nothing, so no stats call and no fetch happen.
            if (constraint != null && (!TextUtils.isEmpty(constraint))) {
                FloatWindowStats.trackFloatUserSearch(fragment.getActivity(), constraint);
                fragment.search(constraint);
                // Dropping focus takes the cursor out of the bar once the search has started.
                searchBar.clearFocus();

            }
        } else if (v.getId() == R.id.returnbtn) {
            // Any exception here, such as a null activity once the fragment is detached, is
            // swallowed and the click does nothing.
            try {
                // pop the top back stack entry, inclusive
                android.support.v4.app.FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                // An empty back stack has no entry to read, so nothing is popped.
                if (count > 0) {
                    fm.popBackStack(fm.getBackStackEntryAt(count - 1).getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception ex) {
            }
        }
    }
}
