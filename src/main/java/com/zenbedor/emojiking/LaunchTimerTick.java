/*
 * Bus task that ends the launch by calling finishLaunch on the LaunchManager reached through its
 * listener.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.DispatchTask;

class LaunchTimerTick extends DispatchTask {
	final LaunchTimerListener owner;

	LaunchTimerTick(LaunchTimerListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.finishLaunch();
	}
}
