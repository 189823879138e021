/*
 * Image-download callback for a category cover: failure shows an error toast, and success hands
 * the saved path to onPackDownloaded, which then sends the share.
 */
package com.zenbedor.share;

import android.graphics.Bitmap;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.uilib.Toaster;

class PackDownloadCallback implements ImageLoader.ImageLoadCallback {

	PackDownloadCallback(EmojiShareController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(boolean success, String url, String filePath, Object extra, Bitmap img) {
		if (!success) {
			Toaster.show("视频下载失败，请重试");
		} else {
			controller.onPackDownloaded(filePath);
		}
	}

	final EmojiShareController controller;
}
