package com.zenbedor.core.observers.impl;

/**
 * Observer of EventType.OBSERVER_NEWTAG; every callback does nothing unless overridden.
 */
public abstract class ObserverAdapter {
	/** The tab (its channel) whose list has new items. */
	public void onNewTag(int tab) {
	}
}
