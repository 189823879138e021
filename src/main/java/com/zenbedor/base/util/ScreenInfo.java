package com.zenbedor.base.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zenbedor.emojiking.App;

/**
 * Screen size in pixels, and the device id sent in log parameters.
 */
public final class ScreenInfo {
	public static int screenWidth;
	public static int screenHeight;
	/** Settings.Secure.ANDROID_ID, "" if the device has none. */
	public static String uid = "";

	public static void init(Context context) {
		readSize(context);
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A null id is kept as "", so readers of uid need no null check.
		uid = (id != null) ? id : "";
	}

	/** Reads the size again, e.g. after a rotation. */
	public static void refresh() {
		// Uses the application context, so no activity has to be held.
		readSize(App.getInstance());
	}

	private static void readSize(Context context) {
		// widthPixels follows the current orientation, so the two values swap after a rotation.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	private ScreenInfo() {
	}
}
