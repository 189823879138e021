package com.zenbedor.base.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A count-down latch: the callback runs once, on the thread of the count-down that reaches zero.
 */
public class RetryTimer {

	public interface RetryCallback {
		void onComplete();
	}

	private final AtomicInteger count;
	private final RetryCallback callback;

	public RetryTimer(int count, RetryCallback callback) {
		this.count = new AtomicInteger(count);
		this.callback = callback;
	}

	public void countDown() {
		// Only the count-down landing on exactly zero calls back; later ones go negative. A start
		// count of 0 or less never calls back.
		if (count.decrementAndGet() == 0 && callback != null) {
			callback.onComplete();
		}
	}
}
