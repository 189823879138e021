package com.zenbedor.base.startup;

import com.zenbedor.base.cache.CacheManager;

/**
 * Start-up work that may run off the main thread: drops the expired cache entries.
 */
public final class Initializer {
	/**
	 * Runs on the caller's thread and posts nothing to the main thread.
	 */
	public static void init() {
		CacheManager.getInstance().cleanCategory();
	}
}
