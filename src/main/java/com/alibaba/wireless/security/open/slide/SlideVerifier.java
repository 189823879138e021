/*
 * Contract for a slide verification component. It starts a slide from strings, three ints and an
 * Android Handler, takes touch events and verifies a string. It also defines the mode, code,
 * status and key constants.
 */
package com.alibaba.wireless.security.open.slide;

import android.os.Handler;
import android.view.MotionEvent;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;

public abstract interface SlideVerifier extends SecurityComponent {
	public static final int modeOne = 1;
	public static final int modeTwo = 2;
	/**
	 * Codes run from 100 to 105; statuses run in sequence from 1200 to 1213, with 1299 set apart.
	 */
	public static final int codeStart = 100;
	public static final int codeReady = 101;
	public static final int codeRunning = 102;
	public static final int codePaused = 103;
	public static final int codeDone = 104;
	public static final int codeFailed = 105;
	public static final int statusInit = 1200;
	public static final int statusLoad = 1201;
	public static final int statusShow = 1202;
	public static final int statusHide = 1203;
	public static final int statusTouch = 1204;
	public static final int statusMove = 1205;
	public static final int statusRelease = 1206;
	public static final int statusSuccess = 1207;
	public static final int statusRetry = 1208;
	public static final int statusTimeout = 1209;
	public static final int statusCancel = 1210;
	public static final int statusClose = 1211;
	public static final int statusError = 1212;
	public static final int statusUnknown = 1213;
	public static final int statusOther = 1299;
	/**
	 * Fixed string names for token, sig, sessionId, errorCode, status and the x1, y1, x2 and y2
	 * values.
	 */
	public static final String tokenKey = "token";
	public static final String y1Key = "y1";
	public static final String x1Key = "x1";
	public static final String x2Key = "x2";
	public static final String y2Key = "y2";
	public static final String sigKey = "sig";
	public static final String sessionIdKey = "sessionId";
	public static final String errorCodeKey = "errorCode";
	public static final String statusKey = "status";

	/**
	 * Returns a boolean for each MotionEvent and may throw SecurityServiceException.
	 */
	public abstract boolean handleTouch(MotionEvent event)
			throws SecurityServiceException;

	public abstract void verify(String paramString)
			throws SecurityServiceException;

	/**
	 * Takes its three strings and three ints by position, with the Handler placed between the last
	 * int and the last string.
	 */
	public abstract void startSlide(String paramString1, String paramString2,
			int paramInt1, int paramInt2, int paramInt3, Handler handler,
			String paramString3) throws SecurityServiceException;
}
