/*
 * Posted by LoadImageTask. It caches the decoded bitmap under the task's url in the worker's
 * memory cache, then sets it on the ImageView, faded in when the worker has fading on.
 */
package com.zenbedor.ui.waterfall;

import android.graphics.Bitmap;

import com.zenbedor.core.message.EventBus;

class ShowBitmapTask extends EventBus.DispatchTask{

	final LoadImageTask loadTask;
	final Bitmap bitmap;
	
	ShowBitmapTask(LoadImageTask task, Bitmap decoded) {
		loadTask = task;
		bitmap = decoded;
	}
	
	@Override
	public void run() {
		loadTask.listener.task.owner.memoryCache.putBitmap(loadTask.listener.task.url,bitmap);
		loadTask.listener.task.owner.setImageBitmapWithFade(loadTask.imageView, bitmap);
	}
}
