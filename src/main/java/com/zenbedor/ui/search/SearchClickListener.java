/*
 * Handles the search and clear buttons of the search-results screen. A non-empty word in the bar
 * starts a search, then drops focus and hides the keyboard, while an empty bar gets a toast prompt
 * instead. Clear empties the bar, which lets SearchTextWatcher hide the clear button and show
 * history again.
 */
package com.zenbedor.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.KeyboardUtil;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.EmojiShareController;

class SearchClickListener implements View.OnClickListener {

    final SearchOtherFragment fragment;

    SearchClickListener(SearchOtherFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.search_bar_btn_search) {
                String keyWord;
                EditText searchBar = (EditText) fragment.getView().findViewById(R.id.searchbar);
                keyWord = searchBar.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    fragment.search(keyWord, EmojiShareController.SOURCE_SEARCH);
                    searchBar.clearFocus();
                    KeyboardUtil.hideKeyboard(searchBar);
                } else {
                    Toaster.show("请输入搜索词");
                }
            } else if (v.getId() == R.id.search_bar_btn_clear) {
                EditText et = (EditText) fragment.getView().findViewById(R.id.searchbar);
                et.setText("");
            }
        }
    }
}
