/*
 * Carries the page text back to its job's callback; PageFetchJob posts it on the EventBus once
 * fetching finishes.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class DeliverTask extends EventBus.DispatchTask {

    final PageFetchJob job;
    final String result;

    DeliverTask(PageFetchJob job, String result) {
        this.job = job;
        this.result = result;
    }

    @Override
    public void run() {
        job.callback.onResult(result);
    }
}
