/*
 * Runs the app launch for MainActivity. startLaunch does SDK setup once per process and starts
 * launchTimer, a RetryTimer built with count 3. The timer is counted down by the splash delay, by
 * the deferred init and by list changes, and its completion callback leads to finishLaunch, which
 * notifies OBSERVER_APP with StartupTask. launched and launching are static, while the timer and
 * the listener belong to each instance.
 */
package com.zenbedor.emojiking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.config.prefs.FlagPrefs;
import com.zenbedor.base.util.RetryTimer;
import com.zenbedor.base.util.ShortcutHelper;
import com.zenbedor.base.util.TaskExecutor;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.floatwindow.TopWindowService;
import com.zenbedor.ui.image.ImageLoader;

public class LaunchManager {
	private static final int LAUNCH_TIMER_COUNT = 3;
	RetryTimer launchTimer = new RetryTimer(LAUNCH_TIMER_COUNT, new LaunchTimerListener(
			this));
	/**
	 * Static, so a later LaunchManager sees launched and goes straight to finishLaunch.
	 */
	private static boolean launched;
	private static boolean launching;
	private DataObserver stateListener = new LaunchStateListener(this);

	public void startLaunch(Activity activity) {
		// While a launch is in progress, further calls do nothing.
		if (launching) {
			return;
		}
		if (!launched) {
			launching = true;
			initSdks(activity);
			EventBus.getInstance().postDelayed(FeedAdManager.getInstance().getSplashDelay(),
					new LaunchTimerTask(this));
		} else {
			finishLaunch();
		}
	}

	/**
	 * Does nothing without an activity. The shortcut is created only if the flag is unset, and the
	 * flag is then set either way.
	 */
	static void createShortcut(Activity activity) {
		if (activity != null) {
			Context context =
					App.getInstance().getApplicationContext();
			if (!FlagPrefs.getBoolean(context, "has_shortcut", false)) {
				ShortcutHelper.create(activity,
						context.getString(R.string.app_name),
						R.drawable.ic_launcher);
			}
			FlagPrefs.putBoolean(context, "has_shortcut", true);
		}
	}

	void startTopWindow(Context context) {
		Intent service = new Intent(context, TopWindowService.class);
		context.startService(service);
	}

	private void initSdks(Activity activity) {
		App.getInstance().initForActivity(activity);
		FLog.setMinimumLoggingLevel(FLog.WARN);
		ImageLoader.init(activity.getResources());
		Fresco.initialize(activity, ImageLoader.getPipelineConfig(activity));
		// Detached again in finishLaunch, so list changes count down the timer only while
		// launching.
		EventBus.getInstance().attach(EventType.OBSERVER_LIST, stateListener);
		TaskExecutor.execute(TaskExecutor.Priority.IMMEDIATELY, new DeferredInitRunnable(this,
				activity));
	}

	/**
	 * The state changes only once, but StartupTask goes out to observers on every call.
	 */
	final void finishLaunch() {
		if (!launched) {
			launched = true;
			launching = false;
			EventBus.getInstance().detach(EventType.OBSERVER_LIST, stateListener);
		}
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_APP, new StartupTask(this));
	}
}
