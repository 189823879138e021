/*
 * Writes downloaded image bytes to their target file away from the manager thread, then posts the
 * result of the write back.
 */
package com.zenbedor.base.image;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.base.util.FileUtil;

class SaveFileTask extends EventBus.DispatchTask {
    final SmallPicCacheMgrImpl mgr;
    final String path;
    final byte[] data;
    final String url;

    SaveFileTask(SmallPicCacheMgrImpl mgr,
                 String path,
                 byte[] data,
                 String url) {
        this.mgr = mgr;
        this.path = path;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        boolean saved = FileUtil.writeBytes(path, data);
        // The manager's handler is passed to post, so that notifyFinish runs on the thread that
        // owns the task map and not on the executor thread.
        EventBus.getInstance().post(
                mgr.handler,
                new SaveFileResultTask(this, saved));
    }
}
