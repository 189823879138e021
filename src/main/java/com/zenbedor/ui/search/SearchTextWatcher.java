/*
 * Keeps the search bar's clear button and the history area in step with the text. Empty text hides
 * the button and shows history again; non-empty text shows the button and leaves history as it is.
 */
package com.zenbedor.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zenbedor.emojiking.R;

class SearchTextWatcher implements TextWatcher {

    final SearchOtherFragment fragment;


    SearchTextWatcher(SearchOtherFragment fragment) {
        this.fragment = fragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // rootView and historyView are set in onCreateView before this watcher is added.
        View clearBtn = fragment.rootView.findViewById(R.id.search_bar_btn_clear);
        if (TextUtils.isEmpty(s)) {
            clearBtn.setVisibility(View.INVISIBLE);
            fragment.historyView.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
