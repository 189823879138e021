// Stand-in for the Umeng analytics SDK: records nothing, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	/** Whether the SDK logs what it does; App.onCreate turns it off. */
	public static void setDebugMode(boolean on) {
	}

	/** Fetches the settings kept online for the app; App.onCreate hands it the application. */
	public static void updateOnlineConfig(Context context) {
	}

	/** Whether activities are timed as pages; App.onCreate turns it off, as its fragments report pages. */
	public static void openActivityDurationTrack(boolean on) {
	}

	/** The main activity is being destroyed. */
	public static void onKillProcess(Context context) {
	}

	/** Activity paused. */
	public static void onPause(Context context) {
	}

	/** Activity resumed. */
	public static void onResume(Context context) {
	}

	/** An event without fields. */
	public static void onEvent(Context context, String event) {
	}

	/** An event with its fields. */
	public static void onEvent(Context context, String event, Map<String, String> fields) {
	}

	/** Page shown. */
	public static void onPageStart(String page) {
	}

	/** Page hidden. */
	public static void onPageEnd(String page) {
	}
}
