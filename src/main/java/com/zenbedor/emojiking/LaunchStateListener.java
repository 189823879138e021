/*
 * Counts down its LaunchManager's launch timer each time the observed list changes.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.observer.data.DataObserver;

class LaunchStateListener extends DataObserver {
	final LaunchManager owner;

	LaunchStateListener(LaunchManager owner) {
		this.owner = owner;
	}

	@Override
	public void onListChanged() {
		owner.launchTimer.countDown();
	}
}
