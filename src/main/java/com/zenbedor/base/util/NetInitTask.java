package com.zenbedor.base.util;

import com.zenbedor.base.config.NetConfigManager;
import com.zenbedor.base.config.PrefsUtil;

/**
 * Asks the servers for the settings of this launch: the server config and the remote ad switch.
 */
class NetInitTask implements Runnable {
	@Override
	public void run() {
		// Called in this order: the ad switch request starts before the config request.
		PrefsUtil.requestUpdate();
		NetConfigManager.getInstance().requestConfig();
	}
}
