package com.zenbedor.base.util;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;

/**
 * Marks the app settings as loaded at start and tells OBSERVER_APP observers (onSettingsChanged).
 */
final class SettingsLoader implements SettingsOwner {
	static SettingsLoader current;

	static void load() {
		// Set before the notification is posted, so observers on the main thread find current in
		// place.
		current = new SettingsLoader();
		EventBus.getInstance().asyncNotify(EventType.OBSERVER_APP, new SettingsInitTask(current));
	}
}
