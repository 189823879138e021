package com.zenbedor.core.log;

/**
 * Hears the outcome of a log upload.
 */
public interface LogObserver {
	/**
	 * Called with the upload's outcome and its log text.
	 */
	void onRealtimeLogFinish(boolean success, String log);
}
