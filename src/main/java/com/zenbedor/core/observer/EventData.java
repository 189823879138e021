package com.zenbedor.core.observer;

/**
 * Observer of EventType.OBSERVER_APP; every callback does nothing unless overridden.
 */
public abstract class EventData {
	/** App.exitApp: the app is shutting down. */
	public void onAppExit() {
	}

	/**
	 * Empty by default, like every callback here, so an observer overrides only the ones it needs.
	 */
	public void onLowMemory() {
	}

	public void onLaunchFinished() {
	}

	/**
	 * Both flags arrive in one call, so a listener sees them as one state.
	 */
	public void onNetworkStateChanged(boolean connected, boolean wifiConnected) {
	}

	public void onSettingsChanged(Object settings) {
	}
}
