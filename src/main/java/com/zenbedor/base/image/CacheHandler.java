/*
 * Runs on the manager's looper thread and turns each queued Message into one call on the manager,
 * so that all task bookkeeping happens on that single thread. A message whose obj is not a
 * TaskMessage is logged and dropped.
 */
package com.zenbedor.base.image;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbedor.base.log.Logger;

class CacheHandler extends Handler {
    final SmallPicCacheMgrImpl mgr;

    CacheHandler(SmallPicCacheMgrImpl mgr) {
        this.mgr = mgr;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof SmallPicCacheMgrImpl.TaskMessage)) {
            Logger.error("SmallPicCacheMgrImpl", "[handleMessage] invalid params");
        } else {
            SmallPicCacheMgrImpl.TaskMessage taskMessage = (SmallPicCacheMgrImpl.TaskMessage) msg.obj;
            // A remove message is matched by callback alone and carries no url, so it is handled
            // before the empty-url check that rejects every other kind.
            if (msg.what == SmallPicCacheMgrImpl.MSG_REMOVE_LISTENER) {
                this.mgr.removeListener(taskMessage.callback);
            } else if (TextUtils.isEmpty(taskMessage.url)) {
                Logger.error("SmallPicCacheMgrImpl", "[run] url is empty");
            } else {
                String url = taskMessage.url;
                // Unknown what codes pass through without any call or log.
                switch (msg.what) {
                    case SmallPicCacheMgrImpl.MSG_ADD_TASK:
                        this.mgr.addTask(url, taskMessage.callback, taskMessage.obj, taskMessage.needBitmap, taskMessage.path);
                        break;
                    case SmallPicCacheMgrImpl.MSG_FAIL_LISTENER:
                        this.mgr.failListener(url, taskMessage.callback);
                        break;
                    case SmallPicCacheMgrImpl.MSG_SAVE_FILE:
                        this.mgr.saveFile(url, taskMessage.data);
                        break;
                    case SmallPicCacheMgrImpl.MSG_RETRY:
                        this.mgr.retry(url);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
