/*
 * Listener that calls onAppExit on an observer when App.exitApp notifies OBSERVER_APP, and reports
 * any exception to ErrorLog.
 */
package com.zenbedor.emojiking;

import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.core.message.EventBus.EventListener;
import com.zenbedor.core.observer.EventData;

final class AppInitTask extends EventListener<EventData> {

	@Override
	public void call() {
		try {
			observer.onAppExit();
		} catch (Throwable ex) {
			ErrorLog.assertTrue(false, ex);
		}
	}

}
