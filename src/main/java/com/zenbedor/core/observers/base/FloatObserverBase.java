package com.zenbedor.core.observers.base;

/**
 * Observer of EventType.OBSERVER_NOTIFICATION_FLOAT; does nothing unless overridden.
 */
public abstract class FloatObserverBase {
	/**
	 * enabled is the new state of the notification float switch.
	 */
	public void onNotificationFloatChanged(boolean enabled) {
	}
}
