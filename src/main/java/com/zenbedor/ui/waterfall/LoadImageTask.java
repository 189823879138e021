/*
 * Decodes a downloaded image file on the executor and posts a ShowBitmapTask with the result to
 * the event bus.
 */
package com.zenbedor.ui.waterfall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.base.util.BitmapUtil;

class LoadImageTask extends EventBus.DispatchTask {

	final ImageLoadListener listener;
	final int height, width;
	final String path;
	final ImageView imageView;
	
	LoadImageTask(ImageLoadListener imageListener, int viewHeight, int viewWidth, String file, ImageView view) {
		listener = imageListener;
		height = viewHeight;
		width = viewWidth;
		path = file;
		imageView = view;
	}

	@Override
	public void run() {
		Bitmap bmp = null; 
		try {
			// The view's own size comes first. A size of 0 falls back to the worker's configured
			// size, and if neither is set the file is decoded at full size.
			if (height > 0 && width > 0) {
				bmp = BitmapUtil.decodeScaled(path, width, height);
			} else if (listener.task.owner.imageWidth > 0
					&& listener.task.owner.imageHeight > 0) {
				bmp = BitmapUtil.decodeScaled(path,
						listener.task.owner.imageWidth,
						listener.task.owner.imageHeight);
			} else {
				bmp = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed decode leaves bmp null, and the null is still posted.
		EventBus.getInstance().post(new ShowBitmapTask(this, bmp));
	}

}
