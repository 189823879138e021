/*
 * Hands SettingsLoader's current settings to the listener's observer via onSettingsChanged
 * whenever the event bus calls it.
 */
package com.zenbedor.base.util;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.observer.EventData;

class SettingsInitTask extends EventBus.EventListener<EventData> {

	final SettingsOwner owner;

	SettingsInitTask(SettingsOwner owner) {
		this.owner = owner;
	}

	@Override
	public void call() {
		observer.onSettingsChanged(SettingsLoader.current);
	}

}
