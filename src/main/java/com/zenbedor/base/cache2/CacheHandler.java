package com.zenbedor.base.cache2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbedor.base.log.Logger;

/**
 * Runs on the manager's worker thread, so calls into mgr from here never overlap with one another.
 */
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
            SmallPicCacheMgrImpl.TaskMessage m = (SmallPicCacheMgrImpl.TaskMessage) msg.obj;
            // Remove-listener is handled before the url check because cancel(callback) sends no
            // url.
            if (msg.what == 5) { // remove listener
                this.mgr.removeListener(m.callback);
            } else if (TextUtils.isEmpty(m.url)) {
                Logger.error("SmallPicCacheMgrImpl", "[run] url is empty");
            } else {
                String orign_url = m.url;
                // These numbers must stay equal to the MSG_ constants in SmallPicCacheMgrImpl,
                // which set msg.what.
                switch (msg.what) {
                    case 1: // add task
                        this.mgr.addTask(orign_url, m.callback, m.obj, m.needBitmap, m.path);
                        break;
                    case 2: // fail listener
                        this.mgr.failListener(orign_url, m.callback);
                        break;
                    case 3: // save file
                        this.mgr.saveFile(orign_url, m.data);
                        break;
                    case 4: // retry
                        this.mgr.retry(orign_url);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
