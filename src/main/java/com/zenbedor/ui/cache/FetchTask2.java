package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class FetchTask2 extends EventBus.DispatchTask {

    final FetchCallbacks owner;
    final String url;
    final FetchCallbacks.Callback callback;

    FetchTask2(FetchCallbacks owner, String url, FetchCallbacks.Callback callback) {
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
