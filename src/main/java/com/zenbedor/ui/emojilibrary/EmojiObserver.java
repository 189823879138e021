/*
 * Keeps an EmojiListFragment's download button current. Both change callbacks from the download
 * system re-run updateDownloadButton, and progress ticks are ignored because the label does not
 * show progress.
 */
package com.zenbedor.ui.emojilibrary;

import com.zenbedor.core.observer.download.DownloadObserver;
import com.zenbedor.model.group.EmojiGroup;

class EmojiObserver extends DownloadObserver {

  final EmojiListFragment fragment;

  EmojiObserver(EmojiListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEmojiUpdated(EmojiGroup group, boolean isAvailable) {
    fragment.updateDownloadButton();
  }

  @Override
  public void onEmojiChanged(EmojiGroup group) {
    fragment.updateDownloadButton();
  }

  @Override
  public void onEmojiProgress(EmojiGroup group, int progress) {
  }
}
