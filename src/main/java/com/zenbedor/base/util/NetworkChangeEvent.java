/*
 * Delivers NetworkMonitor's current connection and Wi-Fi flags to the listener's observer through
 * onNetworkStateChanged when the event bus calls it.
 */
package com.zenbedor.base.util;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.observer.EventData;

class NetworkChangeEvent extends EventBus.EventListener<EventData> {

	final NetworkChangeRunnable task;

	NetworkChangeEvent(NetworkChangeRunnable task) {
		this.task = task;
	}

	@Override
	public void call() {
		observer.onNetworkStateChanged(NetworkMonitor.connected, NetworkMonitor.wifiConnected);
	}

}
