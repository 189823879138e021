package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class PageFetchJob extends EventBus.DispatchTask {

    final FetchCallbacks owner;
    final String url;
    final FetchCallbacks.Callback callback;

    PageFetchJob(FetchCallbacks owner, String url, FetchCallbacks.Callback callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String page = owner.resolvePage(url);
        EventBus.getInstance().post(new DeliverTask(this, page));
    }
}
