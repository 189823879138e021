/*
 * Handles a tap on an EmojiListFragment's album download button. If the download manager reports
 * no download in progress for the category title, it records the tap and opens the confirmation
 * dialog; otherwise the tap does nothing.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.share.ShareStats;

class DownloadClickListener implements View.OnClickListener {
  final EmojiListFragment fragment;

  DownloadClickListener(EmojiListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    EmojiGroup group = DownloadManager
        .getInstance().findDownloading(fragment.category.title);
    if (group == null) {
      // Prompt and download
      ShareStats.reportCatDownloadAllBtn(fragment.category);
      fragment.showDownloadConfirm(fragment.category);
    }
  }

}
