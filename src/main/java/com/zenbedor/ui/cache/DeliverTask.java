package com.zenbedor.ui.cache;

import com.zenbedor.core.message.EventBus;

class DeliverTask extends EventBus.DispatchTask {

    final FetchTask2 owner;
    final String result;

    DeliverTask(FetchTask2 owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.callback.onResult(result);
    }
}
