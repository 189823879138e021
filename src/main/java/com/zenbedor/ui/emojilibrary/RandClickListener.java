/*
 * Reshuffle button handler: it asks the fragment's GifPanel to refresh, and the button exists only
 * in random mode.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;

class RandClickListener implements View.OnClickListener {
  final EmojiListFragment fragment;

  RandClickListener(EmojiListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.emojiPanel.refresh();
  }

}
