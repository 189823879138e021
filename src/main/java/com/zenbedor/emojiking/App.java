/*
 * Holds process-wide state and runs the app's startup and shutdown. onCreate stores the instance
 * and sets up screen, SDK, analytics and network options. initForActivity is called later with the
 * launching activity and adds logging, network monitoring, a launch counter and the feedback
 * setup. exitApp starts shutdown through a chain of bus tasks, and the statics exitStarted and
 * exiting are what that chain and other callers check.
 */
package com.zenbedor.emojiking;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.util.AppInfo;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.NetworkMonitor;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.base.util.Startup;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class App extends Application {

	private static App instance = null;
	/**
	 * Built during class initialization, so it uses the looper of the thread that first
	 * initializes App, which is the thread whose id mainThreadId keeps.
	 */
	private static Handler mainHandler = new Handler();
	private static long mainThreadId = Thread.currentThread().getId();
	private static boolean exitStarted = false;
	/**
	 * Set by AppReadyTask during shutdown and read through isExiting; volatile so other threads
	 * see the change.
	 */
	volatile static boolean exiting;

	public static App getInstance() {
		return instance;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static long getMainThreadId() {
		return mainThreadId;
	}

	public static boolean isExiting() {
		return exiting;
	}

	public static void exitApp() {
		ErrorLog.check();
		// A second call only reports an assertion and returns, so observers hear of the exit once.
		if (App.exitStarted) {
			ErrorLog.assertTrue(false, "prepareExisting");
			return;
		}
		App.exitStarted = true;
		// Undoes the NetworkMonitor.register done in initForActivity.
		NetworkMonitor.unregister();
		// AppInitTask calls onAppExit on the OBSERVER_APP observers and reports any exception
		// through ErrorLog.
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_APP, new AppInitTask());
		// Starts a chain. AppReadyTask sets exiting, CleanupTask clears the bus and releases
		// downloads, and KillProcessTask ends the process 500 ms later.
		EventBus.getInstance().post(new AppReadyTask());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		MobclickAgent.setDebugMode(false);
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.update(this);
		ScreenInfo.init(this);
		SdkInitializer.init(this);
		MobclickAgent.openActivityDurationTrack(false);
		AnalyticsConfig.enableEncrypt(true);
		NetworkMonitor.disableKeepAlive();
		AppInfo.init();
	}

	/**
	 * Called at the end of initForActivity: points feedback at its chat page, removes any uid
	 * entry from the custom info map, then sets fixed UI info and extension info.
	 */
	private void initFeedback() {
		FeedbackAPI.Chat_Url =
				"https://h5.m.taobao.com/aliww/openim/fb.html";
		FeedbackAPI.mFeedbackCustomInfoMap.remove("uid");
		FeedbackAPI.initAnnoy(this, "YOUR_FEEDBACK_APP_KEY");
		Map<String, String> map = new HashMap<String, String>();
		map.put("env", "online");
		FeedbackAPI.setUICustomInfo(map);
		JSONObject extraInfo = new JSONObject();
		try {
			extraInfo.put("loginTime", "登录时间");
			extraInfo.put("visitPath", "登陆，关于，反馈");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FeedbackAPI.setAppExtInfo(extraInfo);
	}

	@Override
	public void onLowMemory() {
		// Observers get onLowMemory through FeedbackInitTask before the framework callback runs
		// and a GC is requested.
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_APP, new FeedbackInitTask(this));
		super.onLowMemory();
		System.gc();
	}

	public void initForActivity(Activity activity) {
		Logger.setDebug(true);
		Logger.setEnabled(true);

		HttpsURLConnection.setFollowRedirects(true);

		ScreenInfo.refresh();
		NetworkMonitor.register();
		ScreenInfo.init(activity);
		Startup.init();

		PrefsUtil.getBoolean("InitConfMod", "init", true);
		// Launch counter: a stored 4 becomes 5, and with nothing stored the first launch saves 1.
		int startCount = PrefsUtil.getInt("appconfig", "app_start_times", 0);
		startCount++;
		PrefsUtil.setInt("appconfig", "app_start_times", startCount,
				false);

		initFeedback();
	}
}
