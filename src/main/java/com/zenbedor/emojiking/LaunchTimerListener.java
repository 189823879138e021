/*
 * RetryTimer callback for launch: on completion it posts LaunchTimerTick to the bus instead of
 * finishing the launch directly.
 */
package com.zenbedor.emojiking;

import com.zenbedor.base.util.RetryTimer;
import com.zenbedor.core.message.EventBus;

class LaunchTimerListener implements RetryTimer.RetryCallback {
	final LaunchManager owner;

	LaunchTimerListener(LaunchManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		EventBus.getInstance().post(new LaunchTimerTick(this));
	}
}
