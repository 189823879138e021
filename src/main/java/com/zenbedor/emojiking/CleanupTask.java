/*
 * Second step of shutdown, posted by AppReadyTask: clears the event bus, releases all downloads,
 * then posts KillProcessTask to run after 500 ms.
 */
package com.zenbedor.emojiking;

import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventBus.DispatchTask;
import com.zenbedor.core.download.DownloadManager;

class CleanupTask extends DispatchTask {
    final AppReadyTask parent;

    CleanupTask(final AppReadyTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        EventBus.getInstance().clear();
        // A failure while releasing downloads is reported, and the process kill is still
        // scheduled.
        try {
            DownloadManager.releaseAll();
        } catch (Throwable ex) {
            ErrorLog.assertTrue(false, ex);
        }

        EventBus.getInstance().postDelayed(500, new KillProcessTask(this));
    }
}
