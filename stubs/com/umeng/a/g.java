// Stand-in for the Umeng analytics SDK class that the app reports its activities, pages and events to: records nothing, sends nothing.
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class g {
	/** A switch; App.onCreate turns it off. */
	public static void d(boolean on) {
	}

	/** App.onCreate hands it the application. */
	public static void d(Context context) {
	}

	/** Another switch; App.onCreate turns it off. */
	public static void e(boolean on) {
	}

	/** The main activity is being destroyed. */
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
