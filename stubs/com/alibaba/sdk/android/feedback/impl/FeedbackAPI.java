// Stand-in for the Alibaba feedback SDK: keeps its settings; the feedback page is a plain web page.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAPI {
	public static String Chat_Url;
	public static Map<String, String> mFeedbackCustomInfoMap = new HashMap<String, String>();
	static String appKey;
	static JSONObject appExtInfo;

	public static void initAnnoy(Application application, String key) {
		appKey = key;
	}

	public static void setUICustomInfo(Map<String, String> info) {
		mFeedbackCustomInfoMap.putAll(info);
	}

	public static void setAppExtInfo(JSONObject info) {
		appExtInfo = info;
	}

	/** Opens the feedback page (Chat_Url) in the browser. */
	public static void openFeedbackActivity(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Chat_Url)));
	}
}
