/*
 * Recycles the two kinds of result-delivery tasks, so frequent image callbacks do not allocate a
 * new object each time. Each kind has its own fixed array of up to six idle instances, used as a
 * stack and guarded by that array's monitor. Obtain pops an idle instance or creates a new one,
 * and run pushes the task back after delivering its result and clearing its fields. A task must
 * therefore be obtained, filled with set and posted once; after run it may already belong to
 * another caller.
 */
package com.zenbedor.base.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.base.util.BitmapUtil;

import java.util.Iterator;
import java.util.LinkedList;

public final class CallbackPool {
    private static final int POOL_SIZE = 6;
    private static NotifyTask[] notifyTaskPool = new NotifyTask[POOL_SIZE];
    /**
     * Number of idle instances in the array. It is volatile so the unlocked pre-checks see recent
     * values, and it is checked again under the lock before the array is touched.
     */
    private static volatile int notifyTaskCount = 0;

    private static NotifyAllTask[] notifyAllPool = new NotifyAllTask[POOL_SIZE];
    private static volatile int notifyAllCount = 0;

    public static NotifyTask obtainNotifyTask() {
        NotifyTask task;
        // Fast path without the lock: an empty pool means a new allocation. Example: with count 2
        // the task at index 1 is returned and its slot nulled, leaving count 1.
        if (notifyTaskCount == 0) {
            task = new NotifyTask();
        } else {
            synchronized (notifyTaskPool) {
                if (notifyTaskCount == 0) {
                    task = new NotifyTask();
                } else {
                    --notifyTaskCount;
                    task = notifyTaskPool[notifyTaskCount];
                    notifyTaskPool[notifyTaskCount] = null;
                }
            }
        }
        return task;
    }

    public static NotifyAllTask obtainNotifyAllTask() {
        NotifyAllTask task;
        if (notifyAllCount == 0) {
            task = new NotifyAllTask();
        } else {
            synchronized (notifyAllPool) {
                if (notifyAllCount == 0) {
                    task = new NotifyAllTask();
                } else {
                    --notifyAllCount;
                    task = notifyAllPool[notifyAllCount];
                    notifyAllPool[notifyAllCount] = null;
                }
            }
        }
        return task;
    }

    /**
     * Delivers one result to a single callback; the bitmap argument is always null here.
     */
    public static class NotifyTask extends EventBus.DispatchTask {
        private ImageLoader.ImageLoadCallback callback;
        private boolean success;
        private String url;
        private String path;
        private Object obj;

        public NotifyTask set(ImageLoader.ImageLoadCallback callback, boolean success, String url, String path, Object obj) {
            this.callback = callback;
            this.success = success;
            this.url = url;
            this.path = path;
            this.obj = obj;
            return this;
        }

        @Override
        public final void run() {
            this.callback.onResult(this.success, this.url, this.path, this.obj, null);
            // Fields are cleared after the callback so an idle pooled task holds no caller
            // objects. If six instances are already pooled, this one is left for garbage
            // collection.
            this.callback = null;
            this.url = null;
            this.path = null;
            this.obj = null;
            if (notifyTaskCount < POOL_SIZE) {
                synchronized (notifyTaskPool) {
                    if (notifyTaskCount < POOL_SIZE) {
                        notifyTaskPool[notifyTaskCount] = this;
                        ++notifyTaskCount;
                    }
                }
            }
        }
    }

    /**
     * Delivers one download result to every listener registered for a URL.
     */
    public static class NotifyAllTask extends EventBus.DispatchTask {
        private LinkedList<SmallPicCacheMgrImpl.Listener> listeners;
        private boolean success;
        private String url;
        private String path;

        public NotifyAllTask set(LinkedList<SmallPicCacheMgrImpl.Listener> listeners, boolean success, String url, String path) {
            this.listeners = listeners;
            this.success = success;
            this.url = url;
            this.path = path;
            return this;
        }

        @Override
        public final void run() {
            Bitmap bitmap = null;
            Iterator it = this.listeners.iterator();

            while (it.hasNext()) {
                SmallPicCacheMgrImpl.Listener listener = (SmallPicCacheMgrImpl.Listener) it.next();
                if (listener.callback != null) {
                    // The file is decoded lazily when the first listener that wants a bitmap is
                    // reached, and a non-null result is reused for later such listeners. Listeners
                    // without needBitmap get null, and nothing is decoded when path is empty or
                    // null.
                    if (listener.needBitmap && !TextUtils.isEmpty(this.path) && bitmap == null) {
                        bitmap = BitmapUtil.decodeFile(this.path, true);
                    }

                    listener.callback.onResult(this.success, this.url, this.path, listener.obj, listener.needBitmap ? bitmap : null);
                }
            }

            this.listeners = null;
            this.url = null;
            this.path = null;
            if (notifyAllCount < POOL_SIZE) {
                synchronized (notifyAllPool) {
                    if (notifyAllCount < POOL_SIZE) {
                        notifyAllPool[notifyAllCount] = this;
                        ++notifyAllCount;
                    }
                }
            }
        }
    }
}
