package com.zenbedor.core.message;

/**
 * Observer of EventType.OBSERVER_CONF; every callback does nothing unless overridden.
 */
public abstract class Event {
	/**
	 * Empty defaults let observers override only the callbacks they need.
	 */
	public void onConfigChanged(String group, String key) {
	}

	public void onConfigUpdated(boolean success) {
	}
}
