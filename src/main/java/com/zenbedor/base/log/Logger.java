package com.zenbedor.base.log;

import android.util.Log;

/**
 * Debug output to logcat while enabled.
 */
public final class Logger {
	private static boolean debug = false;
	private static boolean enabled = false;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled && debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logException(Throwable e) {
		logException("Logger", e);
	}

	public static void logException(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
