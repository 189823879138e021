package com.zenbedor.base.util;

import com.zenbedor.core.observer.EventData;

/**
 * Starts the network-side init once: when the launch ends with the network up, or else when the
 * network first comes up.
 */
class AppObserver extends EventData {
	private boolean started = NetworkMonitor.isConnected();

	@Override
	public void onLaunchFinished() {
		// This goes through the same check as a network change, so the tasks start at most once,
		// whichever event comes first.
		onNetworkStateChanged(NetworkMonitor.isConnected(), NetworkMonitor.isWifi());
	}

	@Override
	public void onNetworkStateChanged(boolean connected, boolean wifiConnected) {
		if (connected && !started) {
			started = true;
			AppInfo.startNetInitTask();
			AppInfo.startStatInitTask();
		}
	}
}
