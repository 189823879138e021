/*
 * Bus task that follows the deferred init: starts the download manager, creates the shortcut,
 * counts the launch timer down once and starts the top-window service for the launching activity.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.DispatchTask;
import com.zenbedor.core.download.DownloadManager;

class PostInitTask extends DispatchTask {
	final DeferredInitRunnable owner;

	PostInitTask(DeferredInitRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DownloadManager.getInstance().start();
		LaunchManager.createShortcut(owner.activity);
		owner.owner.launchTimer.countDown();
		owner.owner.startTopWindow(owner.activity);
	}
}
