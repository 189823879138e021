// Stand-in for the Umeng analytics SDK (obfuscated name of its agent): records nothing, sends nothing.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class g {
	/** Debug switch. */
	public static void d(boolean on) {
	}

	/** Online config update. */
	public static void d(Context context) {
	}

	/** Crash catching switch. */
	public static void e(boolean on) {
	}

	/** The process is about to end. */
	public static void e(Context context) {
	}

	/** Activity paused. */
	public static void a(Context context) {
	}

	/** Activity resumed. */
	public static void b(Context context) {
	}

	/** Page shown. */
	public static void a(String page) {
	}

	/** Page hidden. */
	public static void b(String page) {
	}

	/** An event without fields. */
	public static void b(Context context, String event) {
	}

	/** An event with its fields. */
	public static void a(Context context, String event, Map<String, String> fields) {
	}
}
