package com.zenbedor.core.observers;

/**
 * Observer of EventType.OBSERVER_NET_CONFIG; does nothing unless overridden.
 */
public abstract class NetConfigEvent {
	/**
	 * Called after the net config changes; showAd carries its ad switch.
	 */
	public void onNetConfigChanged(boolean showAd) {
	}
}
