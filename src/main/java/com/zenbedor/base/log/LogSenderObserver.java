/*
 * Counts realtime log reports as they finish and logs each one, using a placeholder when the
 * action is empty; finishCount grows on every call and successCount only on success.
 */
package com.zenbedor.base.log;

import android.text.TextUtils;

import com.zenbedor.core.log.LogObserver;

/**
 * 日志上报完成回调
 */
public class LogSenderObserver implements LogObserver {
    public static final String TAG = "LogSenderObserver";
    public long sendCount = 3;
    public long finishCount = 0;//上报结束的条数
    public long successCount = 0;//上报成功的条数.

	@Override
	public void onRealtimeLogFinish(boolean success, String log) {
        Logger.info(TAG, "[ILogSenderObserver_sendRealtimeLogFinish] " +
                "act = " + (TextUtils.isEmpty(log) ? ("?UNKOWN?") : log) + ", " +
                "success = " + success);
        finishCount++;
        if (success) {
            successCount++;
        }
	}
}
