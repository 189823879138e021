package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class DeliverTask extends EventBus.DispatchTask {

    final PageFetchJob owner;
    final String result;

    DeliverTask(PageFetchJob owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.callback.onResult(result);
    }
}
