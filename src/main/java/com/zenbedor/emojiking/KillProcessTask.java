/*
 * Last shutdown step, posted by CleanupTask 500 ms after cleanup: kills the current process, then
 * calls System.exit(0).
 */
package com.zenbedor.emojiking;

import com.zenbedor.core.message.EventBus.DispatchTask;

class KillProcessTask extends DispatchTask {
    final CleanupTask parent;

    KillProcessTask(final CleanupTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
