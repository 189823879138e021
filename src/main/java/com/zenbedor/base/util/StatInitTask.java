package com.zenbedor.base.util;

import com.zenbedor.base.log.Logger;

/**
 * Sends the launch statistics: how often this version started and whether it is an upgrade.
 */
class StatInitTask implements Runnable {
	@Override
	public void run() {
		// Sends e.g. count=3&upgraded=1; the flag goes as 1 or 0.
		Logger.sendLog("app_start", "count=" + AppInfo.launchCount + "&upgraded=" + (AppInfo.isUpgraded ? 1 : 0), 0);
	}
}
