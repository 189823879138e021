package com.zenbedor.ui.floatview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.base.util.KeyboardUtil;
import com.zenbedor.emojiking.R;

class SearchKeyListener implements View.OnKeyListener {
    final SearchFragment fragment;

    SearchKeyListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Returning false still lets the key reach the field, so Enter keeps its default handling.
        // The search runs once a press, on key down.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText searchBar = (EditText) fragment.getView().findViewById(R.id.searchbar);
            String constraint = searchBar.getText().toString();

            // Blank input is ignored; only text with at least one character starts a search.
            if (constraint != null && (!TextUtils.isEmpty(constraint))) {

                fragment.search(constraint);

                searchBar.clearFocus();
                KeyboardUtil.hideKeyboard(searchBar);
            }
        }
        return false;
    }
}
