/*
 * Back button handler of EmojiListFragment; it closes the fragment through the fragment's
 * finishFragment method.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
  final EmojiListFragment fragment;

  ReturnClickListener(EmojiListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.finishFragment();
  }

}
