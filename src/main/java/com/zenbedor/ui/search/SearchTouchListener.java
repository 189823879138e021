/*
 * Turns a touch on the entry screen's search bar into opening the search-results fragment with no
 * keyword.
 */
package com.zenbedor.ui.search;

import android.view.MotionEvent;
import android.view.View;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;

class SearchTouchListener implements View.OnTouchListener {

    final SearchFragment fragment;

    SearchTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (v != null && v.getId() == R.id.searchbar) {
            FragmentControl.getInstance().showFragment(SearchOtherFragment.newInstance(null), SearchOtherFragment.TAG);
            // Returning true consumes the touch, so the bar itself does not take focus here.
            return true;
        }
        return false;
    }
}
