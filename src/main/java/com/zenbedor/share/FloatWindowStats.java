/*
 * Reports float-window and notification events to Umeng analytics through MobclickAgent. Each
 * method returns without reporting when the context is null. Otherwise it sends a fixed event
 * name, some with a parameter map such as the search key or the share panel and platform.
 */
package com.zenbedor.share;

import android.content.Context;

import com.zenbedor.emojiking.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FloatWindowStats {

	public static void trackFloatButtonClick(Context context) {
		if (context == null) {
			return;
		}
		MobclickAgent.onEvent(context, "floatBtnClicked");
	}

	public static void trackFloatUserSearch(Context context, String key) {
		if (context == null) {
			return;
		}
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("key", key);
		MobclickAgent.onEvent(context, "floatUserSearch", parameter);
	}

	/**
	 * The event is sent with MainActivity.getInstance() as context, not the passed one, which is
	 * only checked for null; trackFloatShare does the same.
	 */
	public static void trackSearchHistoryClick(Context context, String key) {
		if (context == null) {
			return;
		}
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("key", key);
		MobclickAgent.onEvent(MainActivity.getInstance(), "floatSearchHistoryClick", parameter);
	}

	public static void trackFloatShare(Context context, String panel, String platform) {
		if (context == null) {
			return;
		}
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("panel", panel);
		parameter.put("platform", platform);
		MobclickAgent.onEvent(MainActivity.getInstance(), "floatShare", parameter);
	}

	/**
	 * The boolean is sent as the string 1 for true and 0 for false, as in trackNotifyShown.
	 */
	public static void trackFloatConfigShown(Context context, boolean first) {
		if (context == null) {
			return;
		}
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("confShow", first ? "1" : "0");
		MobclickAgent.onEvent(context, "FloatWinConfShow", parameter);
	}

	public static void trackNotifyShown(Context context, boolean first) {
		if (context == null) {
			return;
		}
		Map<String, String> parameter = new HashMap<String, String>();
		parameter.put("show", first ? "1" : "0");
		MobclickAgent.onEvent(context, "NotifyShow", parameter);
	}
}
