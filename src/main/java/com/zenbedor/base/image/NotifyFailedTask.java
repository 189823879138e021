/*
 * Reports failure to every listener of each task that could not start a request while pending
 * downloads were dispatched. The tasks were already removed from the task map, so each callback
 * gets success false, the task URL, and a null path and bitmap.
 */
package com.zenbedor.base.image;

import com.zenbedor.core.message.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

class NotifyFailedTask extends EventBus.DispatchTask {
    final SmallPicCacheMgrImpl mgr;
    final ArrayList tasks;

    NotifyFailedTask(SmallPicCacheMgrImpl mgr, ArrayList tasks) {
        this.mgr = mgr;
        this.tasks = tasks;
    }

    @Override
    public void run() {
        Iterator taskIt = this.tasks.iterator();

        while(taskIt.hasNext()) {
            SmallPicCacheMgrImpl.TaskInfo info = (SmallPicCacheMgrImpl.TaskInfo)taskIt.next();
            String url = info.url;
            Iterator listenerIt = info.listeners.iterator();

            while(listenerIt.hasNext()) {
                SmallPicCacheMgrImpl.Listener listener = (SmallPicCacheMgrImpl.Listener)listenerIt.next();
                if (listener.callback != null) {
                    listener.callback.onResult(false, url, null, listener.obj, null);
                }
            }
        }

    }
}
