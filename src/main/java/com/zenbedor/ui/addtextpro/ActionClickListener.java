/*
 * Handles the collect and send buttons of the add-text screen. Each click has the fragment capture
 * the preview as a new saved JPG item, then either toggles that item in the download manager's
 * collection or hands it to the share controller.
 */
package com.zenbedor.ui.addtextpro;

import android.view.View;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.EmojiShareController;
import com.zenbedor.share.ShareHelper;

class ActionClickListener implements View.OnClickListener {
	final AddTextProFragment fragment;

	ActionClickListener(AddTextProFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Without a source emoji there is nothing to copy into a capture, so both buttons are
		// ignored.
		if (fragment.emojiItem == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.collect_btn:
			EmojiItem itemCollect = fragment.buildEmojiFromCapture();
			if (itemCollect == null) {
				Toaster.show("图片生成错误：（");
			} else if (!DownloadManager.getInstance().isCollected(itemCollect)) {
				EmojiItem item = DownloadManager.getInstance().saveEmoji(itemCollect, EmojiShareController.SOURCE_ADD_TEXT);
				if (item != null) {
					Toaster.show("收藏成功");
				}
			} else {
				// already collected
				if (DownloadManager.getInstance().deleteItem(DownloadManager.ID_RESTORE, itemCollect)) {
					Toaster.show("已取消收藏");
				}
			}
			break;
		case R.id.send_btn:
			EmojiItem itemSend = fragment.buildEmojiFromCapture();
			if (itemSend == null) {
				Toaster.show("图片生成错误：（");
			} else {
				EmojiShareController.getInstance().shareEmoji(
						MainActivity.getInstance(),
						ShareHelper.SharePlatform.SP_ALL,
						itemSend,
						EmojiShareController.SOURCE_ADD_TEXT);
			}
			break;
		default:
			break;
		}
	}
}
