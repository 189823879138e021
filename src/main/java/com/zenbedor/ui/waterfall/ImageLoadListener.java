/*
 * Callback that ImageWorker's tasks give to ImageLoader. On a successful result with an existing
 * file and non-empty urls, it starts a LoadImageTask on the executor, sized to the ImageView's
 * current height and width.
 */
package com.zenbedor.ui.waterfall;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.TaskExecutor;

class ImageLoadListener implements ImageLoader.ImageLoadCallback {
	ImageWorker.BitmapWorkerTask task;

	ImageLoadListener(ImageWorker.BitmapWorkerTask workerTask) {
		task = workerTask;
	}

	@Override
	public void onResult(boolean success, String url, String filename, Object tag,
			Bitmap bitmap) {
		if (success && FileUtil.isFileExists(filename)&&!TextUtils.isEmpty(task.url)&&!TextUtils.isEmpty(url)) {
			// Null when the view has been collected or now shows another task's drawable, so a
			// stale result draws nothing.
			ImageView imageView = task.getAttachedImageView();
			if (null != imageView) {
				int height = imageView.getHeight();
				int width = imageView.getWidth();
				LoadImageTask loadTask = new LoadImageTask(this, height, width,
						filename, imageView);
				TaskExecutor.execute(TaskExecutor.Priority.IMMEDIATELY, loadTask);
			}
		}

	}
}
