package com.zenbedor.base.util;

import com.zenbedor.base.log.Logger;

/**
 * Start-up timing: logs how long the process took to reach the first activity's init.
 */
public final class Startup {

	public static void init() {
		// Only meaningful once AppInfo.startTime has been set at process start.
		long elapsed = System.currentTimeMillis() - AppInfo.startTime;
		Logger.info("Startup", "activity init " + elapsed + " ms after start");
	}

	private Startup() {
	}
}
