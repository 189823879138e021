package com.zenbedor.base.util;

import android.os.Looper;

import com.zenbedor.base.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug assertions. A failed one never throws: it is logged with its stack and kept for report().
 */
public final class ErrorLog {
	private static final String TAG = "ErrorLog";
	/**
	 * Bounds the kept list; failures past 20 are still logged but not kept for report().
	 */
	private static final int MAX_KEPT = 20;

	private static final List<String> failures = new ArrayList<String>();

	/** Checks that the caller runs on the main thread. */
	public static void check() {
		assertTrue(Looper.myLooper() == Looper.getMainLooper(), "not on the main thread");
	}

	public static void assertTrue(boolean condition) {
		if (!condition) {
			// The Throwable is made here so the logged stack shows the failing call.
			fail(new Throwable("assertion failed"));
		}
	}

	public static void assertTrue(boolean condition, String message) {
		if (!condition) {
			fail(new Throwable(message));
		}
	}

	public static void assertTrue(boolean condition, Throwable cause) {
		if (!condition) {
			fail(cause != null ? cause : new Throwable("assertion failed"));
		}
	}

	/** Logs the failures collected since the last report, then forgets them. */
	public static synchronized void report() {
		for (String failure : failures) {
			Logger.error(TAG, "failed: " + failure);
		}
		failures.clear();
	}

	private static synchronized void fail(Throwable where) {
		// Logged whether or not it is kept, and logException ignores Logger's enabled flag.
		Logger.logException(TAG, where);
		if (failures.size() < MAX_KEPT) {
			failures.add(String.valueOf(where));
		}
	}

	private ErrorLog() {
	}
}
