/*
 * Receives ImageLoader results for PreviewPresenter and shows the download only when it still
 * belongs to the selected item.
 */
package com.zenbedor.ui.preview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbedor.base.image.ImageLoader.ImageLoadCallback;
import com.zenbedor.ui.gif.GifView;

class PreviewPresenterDownloadCallback implements ImageLoadCallback {
    final PreviewPresenter presenter;
	PreviewPresenterDownloadCallback(PreviewPresenter presenter){this.presenter=presenter;}

	@Override
	public void onResult(boolean success,String url,String path,Object container,Bitmap bitmap) {
		// Needs success and a URL equal to the current item's non-empty URL; any other result
		// shows the failure text.
		if (success && presenter.currentItem!=null&&!TextUtils.isEmpty(presenter.currentItem.url)&&
				!TextUtils.isEmpty(url)&&TextUtils.equals(url, presenter.currentItem.url)) {
			// With the path stored, later file checks and clicks find the download.
			presenter.currentItem.path = path;
			presenter.showItem((GifView)container,presenter.currentItem);
		}else{
			presenter.setDownloadState(true,"下载失败");
		}
	}
};
