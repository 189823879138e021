/*
 * Snapshots NetworkMonitor's connection and Wi-Fi flags, refreshes them from the system, and posts
 * an asynchronous OBSERVER_APP event only when either flag changed, so repeated broadcasts with no
 * state change notify no one.
 */
package com.zenbedor.base.util;

import android.content.Context;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;

class NetworkChangeRunnable implements Runnable {

	final NetworkMonitor monitor;
	final Context context;

	NetworkChangeRunnable(NetworkMonitor monitor, Context context) {
		this.monitor = monitor;
		this.context = context;
	}

	@Override
	public void run() {
		boolean oldConnected = NetworkMonitor.connected;
		boolean oldWifiConnected = NetworkMonitor.wifiConnected;
		NetworkMonitor.refreshNetworkState(context);

		if (oldConnected != NetworkMonitor.connected
				|| oldWifiConnected != NetworkMonitor.wifiConnected) {
			EventBus.getInstance().asyncNotify(EventType.OBSERVER_APP, new NetworkChangeEvent(this));
		}
	}

}
