/*
 * Switches the search bar controls as the text changes. With any text, the clear button shows and
 * the right button gets the search label. With none, the clear button hides and the button gets
 * the cancel label.
 */
package com.zenbedor.ui.floatview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.zenbedor.emojiking.R;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Looks up views through fragment.rootView, so this works only after onCreateView has set
        // it. A setText call in search fires it as well as typing.
        View clearButton = fragment.rootView.findViewById(R.id.search_bar_btn_clear);
        Button searchButton = (Button) fragment.rootView.findViewById(R.id.search_bar_btn_search);
        if (!TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.VISIBLE);
            searchButton.setText(fragment.getResources().getString(R.string.search_bar_search_btn));
        } else {
            clearButton.setVisibility(View.INVISIBLE);
            searchButton.setText(fragment.getResources().getString(R.string.search_bar_cancel_btn));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
