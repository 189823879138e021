/*
 * Gates logcat output behind two static switches and uploads statistics events over HTTP. debug
 * needs both switches on; info and warn need only enabled; error and logException always log.
 * sendLog reports each upload's outcome, success or failure, to one shared observer.
 */
package com.zenbedor.base.log;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenbedor.base.http.HttpRequest;
import com.zenbedor.base.http.HttpResponse;
import com.zenbedor.base.http.IHttpNotifyHandler;
import com.zenbedor.core.log.LogObserver;

/**
 * Debug output to logcat while enabled, and the statistics logs uploaded to the log server.
 */
public final class Logger {
	/**
	 * Both switches start off, so nothing but errors reaches logcat until setEnabled is called.
	 */
	private static boolean debug = false;
	private static boolean enabled = false;
	private static final LogObserver sender = new LogSenderObserver();

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled && debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logException(Throwable e) {
		logException("Logger", e);
	}

	public static void logException(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e), e);
	}

	/**
	 * Uploads one statistics log, act with its query fields, to UploadUrls.getLogUrl(); the
	 * outcome goes to the LogSenderObserver. flags is unused.
	 */
	public static void sendLog(final String act, String query, int flags) {
		// "=" and "&" are left unescaped so the query keeps its fields; for example "a=1&b=x y" is
		// appended as "a=1&b=x%20y".
		StringBuilder url = new StringBuilder(UploadUrls.getLogUrl()).append("&act=").append(act);
		if (!TextUtils.isEmpty(query)) {
			url.append('&').append(Uri.encode(query, "=&"));
		}
		// send returns at once, and the callbacks below run on the request's worker thread.
		boolean sent = new HttpRequest().send(url.toString(), new IHttpNotifyHandler() {
			@Override
			public void onHttpSuccess(HttpRequest request, HttpResponse response) {
				sender.onRealtimeLogFinish(true, act);
			}

			@Override
			public void onHttpFailed(HttpRequest request, HttpResponse response) {
				sender.onRealtimeLogFinish(false, act);
			}

			@Override
			public void onHttpProgress(HttpRequest request, int progress, int total, byte[] data, int increase) {
			}

			@Override
			public void onHttpPartial(HttpRequest request, int code, HttpResponse response) {
			}
		});
		// send refused to start (empty url or cancelled request), so the failure is reported here,
		// since no callback will come.
		if (!sent) {
			sender.onRealtimeLogFinish(false, act);
		}
	}
}
