package com.zenbedor.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back on the main thread each time the period passes, from start() on.
 */
public class CountdownTimer {

	public interface Callback {
		void onTimeout(CountdownTimer timer);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Callback callback;
	private int periodMillis;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Rescheduled before the callback, so a start() from inside the callback replaces this
			// next tick instead of adding a second one.
			handler.postDelayed(this, periodMillis);
			callback.onTimeout(CountdownTimer.this);
		}
	};

	public CountdownTimer(Callback callback) {
		this.callback = callback;
	}

	/** (Re)starts the timer with this period. */
	public void start(int millis) {
		periodMillis = millis;
		// Removing first leaves one pending tick, so repeated start() calls never stack up timers.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, millis);
	}
}
