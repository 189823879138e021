/*
 * Compile-time build constants: a release build with debug off, the application id, the
 * distribution channel, the version code and name, and a feature flag.
 */
package com.zenbedor.emojiking;

public final class BuildInfo {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.zenbedor.emojiking";
	public static final String BUILD_TYPE = "release";
	public static final String CHANNEL = "channel_baiduad";
	public static final int VERSION_CODE = 66;
	public static final String VERSION_NAME = "2.1.1.0";
	public static final boolean FEATURE_ENABLED = true;
}
