/*
 * Listener notified by App.onLowMemory that calls onLowMemory on the notified observer.
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.EventListener;
import com.zenbedor.core.observer.EventData;

class FeedbackInitTask extends EventListener<EventData> {
	final App app;

	FeedbackInitTask(final App app) {
		this.app = app;
	}

	@Override
	public void call() {
		observer.onLowMemory();
	}
}
