package com.zenbedor.base.config.prefs;

import android.content.Context;

/**
 * One-time flags of the app, such as whether the desktop shortcut was made.
 */
public final class FlagPrefs {
	private static final String FILE = "flags";

	public static boolean getBoolean(Context context, String key, boolean def) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply writes asynchronously; a read in the same process sees the value at once, before
		// it reaches disk.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
