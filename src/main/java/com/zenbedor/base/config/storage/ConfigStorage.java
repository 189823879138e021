/*
 * Reads and writes typed settings in the private "config_storage" preferences file. Each call
 * reopens the file through the given context.
 */
package com.zenbedor.base.config.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The local settings of the app, in one SharedPreferences file.
 */
public final class ConfigStorage {
	private static final String FILE = "config_storage";

	/**
	 * Every getter and setter goes through here, so all of them share one file and one namespace
	 * of keys.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		// Setters use apply: later reads see the new value at once, while the disk write happens
		// in the background and its failure is not reported.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static void setInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static long getLong(Context context, String key, long def) {
		return prefs(context).getLong(key, def);
	}

	public static void setLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}

	public static float getFloat(Context context, String key, float def) {
		return prefs(context).getFloat(key, def);
	}

	public static void setFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).apply();
	}
}
