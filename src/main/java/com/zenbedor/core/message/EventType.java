package com.zenbedor.core.message;

/**
 * The observer lists of the event bus; each holds observers of one base type.
 */
public enum EventType {
	/** com.zenbedor.core.observer.EventData */
	OBSERVER_APP,
	/** com.zenbedor.core.observer.data.DataObserver */
	OBSERVER_LIST,
	/** com.zenbedor.core.observer.download.DownloadObserver */
	OBSERVER_MYEMOJI,
	/** com.zenbedor.core.observers.impl.ObserverAdapter */
	OBSERVER_NEWTAG,
	/** com.zenbedor.core.observers.base.FloatObserverBase */
	OBSERVER_NOTIFICATION_FLOAT,
	/** com.zenbedor.core.message.Event */
	OBSERVER_CONF,
	/** com.zenbedor.core.observers.NetConfigEvent */
	OBSERVER_NET_CONFIG
}
