package com.zenbedor.base.config;

/**
 * App-wide switches that the server config may turn on.
 */
public final class AppConfig {
	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	/** Whether categories held back by default are listed too (server key appconfig/all_content). */
	public boolean isAllContentEnabled() {
		// False until true has been stored under this file and key.
		return PrefsUtil.getBoolean("appconfig", "all_content", false);
	}
}
