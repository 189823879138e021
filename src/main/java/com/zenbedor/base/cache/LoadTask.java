/*
 * Background job queued by CacheManager.loadCategoryCounts: it asks the engine for one page count
 * per id, then posts a LoadDone through the EventBus with the caller's handler.
 */
package com.zenbedor.base.cache;

import android.os.Handler;

import com.zenbedor.core.message.EventBus;

class LoadTask implements Runnable {
	
	final CacheManager owner;
	final String[] ids;
	final Handler handler;
	final CacheManager.LoadCallback callback;
	
	LoadTask(CacheManager owner, final String ids[], final Handler handler, final CacheManager.LoadCallback callback) {
		this.owner = owner;
		this.ids = ids;
		this.handler = handler;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Sized to ids, so an empty list still yields an empty array and a callback.
		long[] pages = new long[ids.length];
		for(int i = 0; i < ids.length; ++ i) {
			pages[i] = owner.engine.countPages(ids[i]);
		}
		EventBus.getInstance().post(handler, new LoadDone(this, pages));
	}
}
