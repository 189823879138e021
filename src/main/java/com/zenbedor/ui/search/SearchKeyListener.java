package com.zenbedor.ui.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.base.util.KeyboardUtil;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.EmojiShareController;

class SearchKeyListener implements View.OnKeyListener {

    final SearchOtherFragment fragment;

    SearchKeyListener(SearchOtherFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Enter with text runs a search, once a press (on key down), and hides the keyboard; empty
     * text is ignored. It always returns false, so the key still reaches the EditText's default
     * handling.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText searchBar = (EditText) fragment.getView().findViewById(R.id.searchbar);
            String keyWord = searchBar.getText().toString();
            if (!TextUtils.isEmpty(keyWord)) {
                fragment.search(keyWord, EmojiShareController.SOURCE_SEARCH);
                searchBar.clearFocus();
                KeyboardUtil.hideKeyboard(searchBar);
            }
        }
        return false;
    }
}
