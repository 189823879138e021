package com.zenbedor.ui.waterfall;

import android.text.TextUtils;

import com.zenbedor.base.config.PrefsUtil;

// Checks a limited number of times whether a value stored in the app config matches an expected one.
public class AppConfigGuard {
	private String configKey;
	/**
	 * Sentinel default meaning no value has been stored under the key.
	 */
	private static final String NO_VALUE = "-1";
	private static final int MAX_RETRIES = 10;

	public AppConfigGuard(String key) {
		configKey = key;
	}

	private String readConfig() {
		return PrefsUtil.getString("appconfig", configKey, NO_VALUE);
	}

	public void writeConfig(String value) {
		PrefsUtil.setString("appconfig", configKey, value, false);
	}

	public void reset() {
		retryCount = 0;
		done = false;
	}

	private int retryCount = 0;
	private boolean done = false;

	/**
	 * Each read finding no stored value uses one of MAX_RETRIES attempts; a stored wrong value
	 * returns true without using one, so it keeps checking indefinitely.
	 */
	public boolean shouldRetry(String expect) {
		if (done) {
			return false;
		}

		if (retryCount >= MAX_RETRIES) {
			return false;
		}

		String cfg = readConfig();
		if (TextUtils.equals(cfg, NO_VALUE)) {
			// nothing stored yet
			++retryCount;
			return true;
		}

		if (TextUtils.equals(cfg, expect)) {
			// the expected value is stored, stop checking
			done = true;
			return false;
		} else {
			return true;
		}
	}
}
