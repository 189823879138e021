/*
 * Positive-button handler for the download confirmation dialog; pressing it hands the category
 * captured at construction to the shared download manager.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.DialogInterface;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.core.download.DownloadManager;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
  final EmojiListFragment fragment;
  final EmojiCategory category;

  DownloadConfirmListener(EmojiListFragment fragment, EmojiCategory category) {
    this.fragment = fragment;
    this.category = category;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which argument is not checked because this listener is attached only to the positive
    // button.
    DownloadManager.getInstance().download(category);
  }
}
