/*
 * Bus task posted after the welcome image's first draw; starts the launch through
 * MainActivity.loadAfterSplash.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.DispatchTask;

class WelcomeTask extends DispatchTask {
	final WelcomeImageListener owner;

	WelcomeTask(WelcomeImageListener listener) {
		owner = listener;
	}

	@Override
	public void run() {
		owner.activity.loadAfterSplash();
	}
}
