/*
 * Listener that finishLaunch sends on OBSERVER_APP; it calls onLaunchFinished on the notified
 * observer, such as MainScreenListener.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.EventListener;
import com.zenbedor.core.observer.EventData;

class StartupTask extends EventListener<EventData> {
	final LaunchManager owner;

	StartupTask(LaunchManager owner) {
		this.owner = owner;
	}

	@Override
	public void call() {
		observer.onLaunchFinished();
	}
}
