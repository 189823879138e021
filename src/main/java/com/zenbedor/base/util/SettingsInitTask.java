package com.zenbedor.base.util;

import com.zenbedor.core.event.EventBus;
import com.zenbedor.core.observer.EventData;

class SettingsInitTask extends EventBus.EventListener<EventData> {

	final SettingsOwner owner;

	SettingsInitTask(SettingsOwner owner) {
		this.owner = owner;
	}

	@Override
	public void call() {
		NetworkNotifier.onSettingsChanged(SettingsLoader.current);
	}

}
