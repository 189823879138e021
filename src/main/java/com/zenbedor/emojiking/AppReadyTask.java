package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventBus.DispatchTask;

final class AppReadyTask extends DispatchTask {
    @Override
    public void run() {
        // Marks the app ready, then queues cleanup, which ends in killing the process.
        App.ready = true;
        EventBus.getInstance().post(new CleanupTask(this));
    }
}
