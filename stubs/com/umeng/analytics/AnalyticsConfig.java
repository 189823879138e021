// Stand-in for the Umeng analytics SDK's settings (App, AppInfo): keeps nothing.
package com.umeng.analytics;

public class AnalyticsConfig {
	/** Whether reports are sent encrypted; App.onCreate turns it on. */
	public static void enableEncrypt(boolean on) {
	}

	/** The channel the app was installed from. */
	public static void setChannel(String channel) {
	}
}
