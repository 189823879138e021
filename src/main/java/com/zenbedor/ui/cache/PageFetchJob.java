/*
 * Runs on the network executor and resolves the page through cache or network, then posts a
 * DeliverTask so the callback is called through the EventBus.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class PageFetchJob extends EventBus.DispatchTask {

    final FetchCallbacks fetcher;
    final String url;
    final FetchCallbacks.Callback callback;

    PageFetchJob(FetchCallbacks fetcher, String url, FetchCallbacks.Callback callback) {
        this.fetcher = fetcher;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String page = fetcher.resolvePage(url);
        EventBus.getInstance().post(new DeliverTask(this, page));
    }
}
