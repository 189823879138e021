/*
 * Posted after the splash delay; supplies one of the launch timer's countdowns.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.DispatchTask;

class LaunchTimerTask extends DispatchTask {
	final LaunchManager owner;

	LaunchTimerTask(LaunchManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.launchTimer.countDown();
	}
}
