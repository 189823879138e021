/*
 * Background part of launch, run by TaskExecutor from LaunchManager.initSdks: runs the deferred
 * initializers, then posts PostInitTask to the bus.
 */
package com.zenbedor.emojiking;

import android.app.Activity;

import com.zenbedor.base.startup.Initializer;
import com.zenbedor.core.message.EventBus;

class DeferredInitRunnable implements Runnable {
	final LaunchManager owner;
	final Activity activity;

	DeferredInitRunnable(LaunchManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only Error is caught, so PostInitTask is still posted after an Error; an Exception
		// leaves run before the post.
		try {
			Initializer.init();
			SdkInitializer.initDeferred(activity);
		} catch (Error err) {
			err.printStackTrace();
		}
		EventBus.getInstance().post(new PostInitTask(this));
	}
}
