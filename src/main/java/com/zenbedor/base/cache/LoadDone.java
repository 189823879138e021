/*
 * Carries a finished LoadTask's page counts and, when run, passes them with its ids to the
 * callback.
 */
package com.zenbedor.base.cache;

import com.zenbedor.core.message.EventBus;

class LoadDone extends EventBus.DispatchTask {
	
	final LoadTask task;
	final long[] pages;
	
	LoadDone(LoadTask task, long[] pages) {
		this.task = task;
		this.pages = pages;
	}
	
	@Override
	public void run() {
		task.callback.onLoaded(task.ids, pages);
	}
	
}
