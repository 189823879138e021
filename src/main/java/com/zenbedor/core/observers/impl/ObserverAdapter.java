package com.zenbedor.core.observers.impl;

/**
 * Observer of EventType.OBSERVER_NEWTAG; every callback does nothing unless overridden.
 */
public abstract class ObserverAdapter {
	/** The number of new items of a tab. */
	public void onNewTag(int count) {
	}
}
