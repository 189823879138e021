/*
 * Carries the outcome of a file write back into the manager, where notifyFinish without a callback
 * answers every listener of that URL and removes the task.
 */
package com.zenbedor.base.image;

import com.zenbedor.core.message.EventBus;

class SaveFileResultTask extends EventBus.DispatchTask {
    final SaveFileTask task;
    final boolean success;

    SaveFileResultTask(SaveFileTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        this.task.mgr.notifyFinish(success, task.url, task.path, null);
    }
}
