/*
 * Closes the owning pager fragment when a page's image is tapped, reaching the fragment through
 * the adapter it was given.
 */
package com.zenbedor.ui.emojiview;

import android.view.View;

class PageClickListener implements View.OnClickListener {

    final EmojiPagerFragment.EmojiPagerAdapter adapter;

    PageClickListener(EmojiPagerFragment.EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.finishFragment();
    }
}
