package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class PageFetchJob extends EventBus.DispatchTask {

    final PageFetcher fetcher;
    final String url;
    final PageFetcher.Callback callback;

    PageFetchJob(PageFetcher fetcher, String url, PageFetcher.Callback callback) {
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
