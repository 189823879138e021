package com.zenbedor.base.util;

import com.zenbedor.core.observer.EventData;

/**
 * Starts the network-side init the first time the network comes up after AppInfo.init found it
 * down.
 */
class AppObserver extends EventData {
	private boolean started = NetworkMonitor.isConnected2();

	@Override
	public void onNetworkStateChanged(boolean connected, boolean wifiConnected) {
		if (connected && !started) {
			started = true;
			AppInfo.startNetInitTask();
			AppInfo.startStatInitTask();
		}
	}
}
