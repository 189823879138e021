/*
 * Image-download callback for an emoji share: failure shows an error toast, and success hands the
 * saved file path to the controller, which then continues the share.
 */
package com.zenbedor.share;

import android.graphics.Bitmap;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.uilib.Toaster;

class EmojiDownloadCallback implements ImageLoader.ImageLoadCallback {

	EmojiDownloadCallback(EmojiShareController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(boolean success, String url, String filePath, Object extra, Bitmap img) {
		if (!success) {
			Toaster.show("视频下载失败，请重试");
		} else {
			controller.onEmojiDownloaded(filePath);
		}
	}

	final EmojiShareController controller;
}
