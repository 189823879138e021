/*
 * Collects process-wide app facts into static fields when init runs at startup: version name,
 * debuggable flag, distribution channel, launch count for the current version, upgrade flag and
 * stored user id. init reads the version first because the upgrade check, the launch counter and
 * the APK name all depend on versionName and versionTag. The channel is resolved once per install:
 * a value saved in the private "AppInfo" preferences wins; otherwise it is decoded from an APK
 * entry name or read from the "src" meta-data, and then saved. If NetworkMonitor reports a
 * connection, init also queues the network and statistics start-up tasks, then registers an app
 * observer and sets initialized.
 */
package com.zenbedor.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.util.codec.StringCodec;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.emojiking.App;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppInfo {
	public static final String APP_NAME = "BiaoQingDou";

	public static boolean isDebuggable;
	public static boolean initialized;
	public static int launchCount;
	public static boolean isUpgraded;
	public static String versionName;
	public static String versionTag;
	public static String apkName;
	public static String channel;
	public static String userId;
	public static String extraInfo;
	public static String packTime;
	public static PackInfo packInfo;

	private static final String KEY_FIRST_INSTALL_VER_CODE = "first_install_ver_code";
	private static final String KEY_FIRST_INSTALL_CHANNEL = "first_install_channel";
	private static final String KEY_SRC = "src";

	static String cachedVersion;

	private static String TAG = "AppInfo";

	static {
		// startTime is declared below this block but has no initializer of its own, so the
		// timestamp taken here, at class load, is the value it keeps.
		startTime = System.currentTimeMillis();
		packTime = "";
		userId = "";
	}

	/**
	 * Zero means the counter has not been bumped in this process yet; see incrementLaunchCount.
	 */
	private static int cachedLaunchCount;

	public static long startTime;// app启动计时

	public static void init() {

		// Must run before the steps below, since versionTag, apkName, the upgrade check and the
		// launch-count key are all built from versionName.
		versionName = readVersionName();
		versionTag = "" + versionName;

		loadAppInfo();
		isUpgraded = checkFirstInstallUpgrade();

		launchCount = incrementLaunchCount();
		SettingsLoader.load();

		extraInfo = "";
		userId = "";
		loadUserId();

		// Reads NetworkMonitor's cached flag, which stays false until its state has been
		// refreshed, so both start-up tasks are skipped when offline.
		if (NetworkMonitor.isConnected()) {
			startNetInitTask();
			startStatInitTask();
		}
		EventBus.getInstance().attach(EventType.OBSERVER_APP, new AppObserver());
		initialized = true;
	}

	/**
	 * A non-empty "fakever" meta-data value takes precedence over the package's versionName; if
	 * the package lookup fails, the result is an empty string.
	 */
	private static String readVersionName() {
		String verName = null;

		Context context = App.getInstance().getApplicationContext();
		ApplicationInfo appInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			appInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException ex) {
			ErrorLog.assertTrue(false);
		}

		if (appInfo != null) {
			Object verObj = appInfo.metaData.get("fakever");
			if (verObj != null) {
				verName = verObj.toString();
			}
		}

		if (TextUtils.isEmpty(verName)) {
			try {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(
						context.getPackageName(), 0);
				verName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException ex) {
				ErrorLog.assertTrue(false, ex);
				verName = "";
			}
		}

		return verName;
	}

	/**
	 * The first version ever seen is stored under "first_inst_ver" and is not overwritten
	 * afterwards, so any later differing version counts as upgraded; e.g. stored 2.1 and running
	 * 2.3 gives true, while a fresh install stores its version and returns false.
	 */
	private static boolean checkFirstInstallUpgrade() {
		boolean isUpgraded = false;

		String firstVer = PrefsUtil.getString("appconfig", "first_inst_ver", null);
		if (TextUtils.isEmpty(firstVer)) {
			PrefsUtil.setString("appconfig", "first_inst_ver", versionName, false);
		} else if (!firstVer.equals(versionName)) {
			isUpgraded = true;
		}

		return isUpgraded;
	}

	/**
	 * Keeps one counter per version name in the "appconfig" prefs, so the count restarts at 1
	 * after an upgrade. The cache makes repeated calls in one process return the same value: a
	 * stored 4 becomes 5, is written back and returned, and a second call returns 5 without
	 * touching storage.
	 */
	private static int incrementLaunchCount() {
		if (cachedLaunchCount == 0) {
			String key = "" + versionName;
			long count = PrefsUtil.getLong("appconfig", key, 0L);
			count++;

			PrefsUtil.setLong("appconfig", key, count, false);
			cachedLaunchCount = (int) count;
		}
		return cachedLaunchCount;
	}

	/**
	 * Both start-up tasks are handed to TaskExecutor at NET priority instead of running on the
	 * caller's thread.
	 */
	static void startNetInitTask() {
		NetInitTask task = new NetInitTask();
		TaskExecutor.execute(TaskExecutor.Priority.NET, task);
	}

	private static void loadAppInfo() {
		Context context = App.getInstance().getApplicationContext();

		ApplicationInfo appInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			appInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException ex) {
			ErrorLog.assertTrue(false);
			return;
		}
		isDebuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		// A non-debuggable build still counts as debuggable when a file named debug.zhp exists in
		// the directory that KeyUtil.getDir(0) names.
		if (!isDebuggable) {
			String debugPath = KeyUtil.getDir(0) + "debug.zhp";
			if (FileUtil.isFileExists(debugPath)) {
				isDebuggable = true;
			}
		}

		channel = resolveChannel(context, appInfo);
		com.umeng.analytics.AnalyticsConfig.setChannel(channel);
		// Built from versionTag and channel, so both must be set above; e.g. versionTag 2.3 and
		// channel x give 2.3_x.apk.
		apkName = versionTag + "_" + channel + ".apk";

		packTime = appInfo.metaData.getString("packtime");
		packInfo = new PackInfo(packTime);
	}

	/**
	 * Reads the stored channel first; only when it is missing or empty is the APK consulted, and
	 * the result is written back even when it is empty.
	 */
	private static String resolveChannel(Context context, ApplicationInfo appInfo) {
		String channel = readStoredChannel(context);
		if (TextUtils.isEmpty(channel)) {
			channel = readChannelFromApk(appInfo);
			storeChannel(context, channel);
		}
		Logger.info(TAG, "channel:" +channel);
		return channel;
	}

	private static String readStoredChannel(Context context) {
		return getPrefs(context).getString(KEY_FIRST_INSTALL_CHANNEL, null);
	}

	private static void storeChannel(Context context, String channel) {
		getPrefs(context).edit().putString(KEY_FIRST_INSTALL_CHANNEL, channel).apply();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("AppInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Tries an encoded channel in an APK entry name first and falls back to the "src" meta-data
	 * value; returns an empty string when appInfo is null or neither source yields text.
	 */
	private static String readChannelFromApk(ApplicationInfo appInfo) {
		String channel = "";
		if (appInfo == null) {
			return channel;
		}

		ZipFile zipFile = null;

		try {
			// If the APK cannot be opened as a zip, the failure is printed and the meta-data
			// fallback below is used.
			zipFile = new ZipFile(appInfo.sourceDir);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (zipFile != null) {
			String template = "";
			try {
				Enumeration<?> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();
					// template starts empty and every name contains the empty string, so the first
					// entry in enumeration order is taken; only the part of its name after the
					// last slash is kept.
					if (false == entryName.contains(template)) {
						continue;
					}
					int index = entryName.lastIndexOf('/');
					if (index != -1) {
						entryName = entryName.substring(index + 1);
					}

					template = entryName;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(template)) {
				// every three characters of the entry name encode one character
				StringBuilder str = new StringBuilder(8);
				// Stops at a '.' or when fewer than three characters remain. Each group yields the
				// parity of its first char plus twice the two-digit number in the next two; e.g.
				// "b24": 'b' is 98, which is even, so 0 + 24 × 2 = 48, which is '0'.
				for (int i = 0; i + 2 < template.length(); i += 3) {
					char c = template.charAt(i);
					if ('.' == c) {
						break;
					}

					char c1 = template.charAt(i + 1);
					char c2 = template.charAt(i + 2);
					char plain = (char) (c % 2
							+ ((c1 - '0') * 10 + (c2 - '0')) * 2);
					str.append(plain);
				}
				String base64 = str.toString();
				if (!TextUtils.isEmpty(base64)) {
					byte[] buffer = null;
					try {
						// An exception or a null result from StringCodec.decode leaves buffer
						// null, so control falls through to the meta-data lookup.
						buffer = StringCodec.decode(base64);
					} catch (Exception ex) {
					}
					if (buffer != null) {
						channel = new String(buffer);

						if (!TextUtils.isEmpty(channel)) {
							return channel;
						}
					}
				}
			}
		}

		Object srcObj = appInfo.metaData.get(KEY_SRC);

		if (srcObj != null) {
			channel = srcObj.toString();
		} else {
			channel = "";
		}
		return channel;
	}

	private static void loadUserId() {
		userId = PrefsUtil.getString("appconfig", "user_id", "");
	}

	static void startStatInitTask() {
		StatInitTask task = new StatInitTask();
		TaskExecutor.execute(TaskExecutor.Priority.NET, task);
	}

	private AppInfo() {
	}
}
