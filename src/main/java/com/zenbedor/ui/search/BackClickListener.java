/*
 * Closes the search-results fragment when its back button is tapped; its finishFragment also hides
 * the keyboard.
 */
package com.zenbedor.ui.search;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SearchOtherFragment fragment;

    BackClickListener(SearchOtherFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.finishFragment();
    }
}
