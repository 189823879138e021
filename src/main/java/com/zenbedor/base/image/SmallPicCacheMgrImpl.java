/*
 * Coordinates small image downloads on its own looper thread. Public calls and HTTP callbacks only
 * wrap their arguments in a TaskMessage and queue it, and CacheHandler replays each one on that
 * thread, which is where the task map and active request count are changed. Each URL has one
 * TaskInfo with a list of listeners, so repeated requests for a URL share one download. A task is
 * answered from a file already on disk, or it is downloaded with at most six requests at once,
 * retried after HTTP failure, written to disk by an executor, and then reported to its listeners
 * through pooled EventBus tasks.
 */
package com.zenbedor.base.image;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.base.http.IHttpNotifyHandler;
import com.zenbedor.base.http.HttpRequest;
import com.zenbedor.base.http.HttpResponse;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.base.util.NetworkMonitor;
import com.zenbedor.base.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class SmallPicCacheMgrImpl extends Thread implements IHttpNotifyHandler {
    private static final String TAG = "SmallPicCacheMgrImpl";
    public static final int MERGE_WINDOW_MS = 20;
    public static final int MAX_WIDTH = 720;
    public static final String CACHE_TAG = "SMALLPIC_CACHE";
    public static final int MAX_CONCURRENT = 6;
    static final int MSG_ADD_TASK = 1;
    static final int MSG_FAIL_LISTENER = 2;
    static final int MSG_SAVE_FILE = 3;
    static final int MSG_RETRY = 4;
    static final int MSG_REMOVE_LISTENER = 5;
    /**
     * Created by run on the worker thread. It stays null until the thread has started, and enqueue
     * uses that as its sign to start it.
     */
    volatile Handler handler = null;
    /**
     * Set by run after the handler exists. Start spins on it, so callers never see a started
     * thread that has no handler.
     */
    private volatile boolean ready = false;
    /**
     * Requests in flight, capped at MAX_CONCURRENT. It rises when send succeeds and falls when a
     * task's request is cancelled or its task finishes.
     */
    private volatile int activeRequests = 0;
    /**
     * Time of the last success notification plus any delay given to it; read and updated by
     * computeDelay.
     */
    private long lastNotifyTime = 0L;
    /**
     * Pending and running tasks keyed by URL. A task stays here until notifyFinish, removeListener
     * or dispatchPending drops it.
     */
    private HashMap<String, SmallPicCacheMgrImpl.TaskInfo> tasks = new HashMap();

    public SmallPicCacheMgrImpl() {
        this.setName("SmallPicCacheMgrImplThread");
    }

    @SuppressLint({"DefaultLocale"})
    public boolean request(String url,
                           ImageLoader.ImageLoadCallback callback,
                           Object obj,
                           boolean needBitmap,
                           String path) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_ADD_TASK;
            SmallPicCacheMgrImpl.TaskMessage taskMessage = new SmallPicCacheMgrImpl.TaskMessage();
            taskMessage.url = url;
            taskMessage.callback = callback;
            taskMessage.obj = obj;
            taskMessage.needBitmap = needBitmap;
            taskMessage.path = path;
            msg.obj = taskMessage;
            return this.enqueue(msg);
        }
    }

    /**
     * Fails only this callback's listener for the URL with success false; the download goes on if
     * other listeners remain.
     */
    public boolean cancel(String url, ImageLoader.ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_FAIL_LISTENER;
            SmallPicCacheMgrImpl.TaskMessage taskMessage = new SmallPicCacheMgrImpl.TaskMessage();
            taskMessage.url = url;
            taskMessage.callback = callback;
            msg.obj = taskMessage;
            return this.enqueue(msg);
        }
    }

    /**
     * Drops every task that lists this callback among its listeners and cancels its request. No
     * callback is notified for those tasks.
     */
    public void cancel(ImageLoader.ImageLoadCallback callback) {
        Message msg = Message.obtain();
        msg.what = MSG_REMOVE_LISTENER;
        SmallPicCacheMgrImpl.TaskMessage taskMessage = new SmallPicCacheMgrImpl.TaskMessage();
        taskMessage.callback = callback;
        msg.obj = taskMessage;
        this.enqueue(msg);
    }

    @Override
    public void onHttpSuccess(HttpRequest request, HttpResponse response) {
        Message msg = Message.obtain();
        msg.what = MSG_SAVE_FILE;
        SmallPicCacheMgrImpl.TaskMessage taskMessage = new SmallPicCacheMgrImpl.TaskMessage();
        // The response URL is the key used to find the task, so it has to equal the URL the
        // request was sent with.
        taskMessage.url = response.url;
        taskMessage.data = response.data;
        msg.obj = taskMessage;
        this.enqueue(msg);
    }

    @Override
    public void onHttpFailed(HttpRequest request, HttpResponse response) {
        Logger.error(TAG, "[IHttpNotifyFailed] re.errorDescrib = " + response.errorDescrib);
        // Every HTTP failure goes to retry, which either resends or reports failure.
        Message msg = Message.obtain();
        msg.what = MSG_RETRY;
        SmallPicCacheMgrImpl.TaskMessage taskMessage = new SmallPicCacheMgrImpl.TaskMessage();
        taskMessage.url = response.url;
        msg.obj = taskMessage;
        this.enqueue(msg);
    }

    @Override
    public void onHttpPartial(HttpRequest request, int before, HttpResponse response) {
    }

    @Override
    public void onHttpProgress(HttpRequest request, int before, int gotTotal, byte[] data, int total) {
    }

    /**
     * Synchronized so that two first callers cannot both start the thread; after that the
     * handler's queue orders all messages. Returns false if the handler is still missing or
     * sendMessage refuses the message.
     */
    protected synchronized boolean enqueue(Message msg) {
        if (this.handler == null) {
            this.start();
        }

        if (this.handler == null) {
            Logger.info(TAG, "[sendMessage] mHandler is null");
            return false;
        } else {
            return this.handler.sendMessage(msg);
        }
    }

    @Override
    public synchronized void start() {
        super.start();

        while (!this.ready) {
            try {
                sleep(0L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        // Looper.prepare must come before the handler is created so the handler binds to this
        // thread's queue; loop then blocks for the life of the thread.
        Looper.prepare();
        this.handler = new CacheHandler(this);
        this.ready = true;
        Looper.loop();
    }

    void removeListener(ImageLoader.ImageLoadCallback callback) {
        Iterator<Map.Entry<String, SmallPicCacheMgrImpl.TaskInfo>> iter = this.tasks.entrySet().iterator();

        while (iter.hasNext()) {
            SmallPicCacheMgrImpl.TaskInfo taskinfo = iter.next().getValue();
            for (SmallPicCacheMgrImpl.Listener listener : taskinfo.listeners) {
                if (listener.callback == callback) {
                    if (taskinfo.request != null) {
                        taskinfo.request.cancel();
                        taskinfo.request = null;
                        --this.activeRequests;
                    }

                    iter.remove();
                    break;
                }
            }
        }

        // Cancelled requests free slots, so waiting tasks may now start.
        this.dispatchPending();
    }

    final boolean addTask(String url,
                          ImageLoader.ImageLoadCallback callback,
                          Object obj,
                          boolean needBitmap,
                          String path) {
        // Merges listeners per URL. A new task is put in the map before any check so notifyFinish
        // can find it. Returns false only when a request could not be sent.
        SmallPicCacheMgrImpl.TaskInfo taskinfo = this.tasks.get(url);
        if (taskinfo != null) {
            Logger.info(TAG, "[onAddTask] found the task, url = " + url);
            taskinfo.listeners.add(new SmallPicCacheMgrImpl.Listener(callback, obj, needBitmap));
            return true;
        } else {
            taskinfo = new SmallPicCacheMgrImpl.TaskInfo();
            taskinfo.url = url;
            taskinfo.path = path;
            taskinfo.listeners.add(new SmallPicCacheMgrImpl.Listener(callback, obj, needBitmap));
            this.tasks.put(url, taskinfo);
            // With no caller path the download goes to the hashed cache file. An existing file
            // there, or at the caller's path, ends the task at once as a success without any HTTP
            // request.
            if (path == null) {
                String cachePath = cacheFileName(url);

                if (FileUtil.isFileExists(cachePath)) {
                    return this.notifyFinish(true, url, cachePath, null);
                }
            } else {
                if (FileUtil.isFileExists(path)) {
                    return this.notifyFinish(true, url, path, null);
                }
            }


            // At the cap the task waits with a null request until dispatchPending gives it a slot.
            if (this.activeRequests >= MAX_CONCURRENT) {
                return true;
            } else {
                taskinfo.request = new HttpRequest();
                Logger.info(TAG, "[onAddTask] start a task, url = " + url);
                // A request is sent only when hasStableNetwork reports false or isWifi reports
                // true. Otherwise, or if send fails, the task ends as a failure for all of its
                // listeners.
                if ((!NetworkMonitor.hasStableNetwork() || NetworkMonitor.isWifi()) &&
                        taskinfo.request.send(url, this)) {
                    ++this.activeRequests;
                    return true;
                } else {
                    taskinfo.request = null;
                    Logger.info(TAG, "[onAddTask] call asyncGet failed");
                    this.notifyFinish(false, url, null, null);
                    return false;
                }
            }
        }
    }

    boolean failListener(String url, ImageLoader.ImageLoadCallback callback) {
        return this.notifyFinish(false, url, null, callback);
    }

    boolean saveFile(String url, byte[] data) {
        SmallPicCacheMgrImpl.TaskInfo info = this.tasks.get(url);
        // Writes to the caller's path when one was given, else to the cache file name derived from
        // the URL. Null data ends the task as a failure.
        String filepath = info != null && info.path != null ? info.path : cacheFileName(url);
        if (data == null) {
            return this.notifyFinish(false, url, null, null);
        } else {
            //异步处理：写图片
            TaskExecutor.execute(TaskExecutor.Priority.IMMEDIATELY, new SaveFileTask(this, filepath, data, url));
            return true;
        }
    }

    /**
     * Resends while retryCount is at most 2, so a task gets up to three retries, four attempts in
     * all, and the fourth failure reaches notifyFinish with success false. The active count is not
     * changed because the new request takes the failed request's slot. Returns false if the task
     * is gone.
     */
    boolean retry(String url) {
        SmallPicCacheMgrImpl.TaskInfo info = this.tasks.get(url);
        if (info == null) {
            return false;
        } else if (info.retryCount > 2) {
            return this.notifyFinish(false, url, null, null);
        } else {
            ++info.retryCount;
            info.request = new HttpRequest();
            return !info.request.send(info.url, this) ?
                    this.notifyFinish(false, url, null, null) : true;
        }
    }

    /**
     * With a callback it answers only that listener; without one it answers every listener and
     * removes the task. Either way it then tries to start waiting tasks. Returns false if the URL
     * has no task or the callback is not among its listeners.
     */
    final boolean notifyFinish(boolean success,
                               String url,
                               String filepath,
                               ImageLoader.ImageLoadCallback callback) {
        SmallPicCacheMgrImpl.TaskInfo taskinfo = this.tasks.get(url);
        if (taskinfo == null) {
            Logger.error(TAG, "[notifyFinish] cannot find the task");
            return false;
        } else {
            EventBus bus;
            Iterator it;
            SmallPicCacheMgrImpl.Listener listener;
            long delay;
            if (callback != null) {
                it = taskinfo.listeners.iterator();

                // Finds the first listener whose callback is the same object; listener ends as
                // null if none matches.
                do {
                    if (!it.hasNext()) {
                        listener = null;
                        break;
                    }

                    listener = (SmallPicCacheMgrImpl.Listener) it.next();
                } while (listener.callback != callback);

                if (listener == null) {
                    Logger.error(TAG, "[notifyFinish] cannot find the listener");
                    return false;
                }

                // When the last listener leaves, the download is cancelled and the task dropped;
                // otherwise only that listener is removed and the download keeps running for the
                // rest.
                if (taskinfo.listeners.size() == 1) {
                    if (taskinfo.request != null) {
                        taskinfo.request.cancel();
                        taskinfo.request = null;
                        --this.activeRequests;
                    }

                    this.tasks.remove(url);
                } else {
                    taskinfo.listeners.remove(listener);
                }

                Object obj = listener.obj;
                //计算成功需要延后 0 到 20 毫秒
                delay = success ? this.computeDelay() : 0L;
                bus = EventBus.getInstance();
                if (delay > 0L) {
                    bus.postDelayed((int) delay,
                            CallbackPool.obtainNotifyTask().set(callback, success, url, filepath, obj)
                    );
                } else {
                    bus.post(CallbackPool.obtainNotifyTask().set(callback, success, url, filepath, obj));
                }
            } else {
                // No cancel is issued on this path; only the slot count is released.
                if (taskinfo.request != null) {
                    taskinfo.request = null;
                    --this.activeRequests;
                }

                this.tasks.remove(url);
                delay = success ? this.computeDelay() : 0L;
                bus = EventBus.getInstance();
                if (delay > 0L) {
                    // The listener list is handed to the pooled task as it is; the task is already
                    // out of the map, so later requests for the URL start a new list.
                    bus.postDelayed((int) delay,
                            CallbackPool.obtainNotifyAllTask().set(taskinfo.listeners, success, url, filepath));
                } else {
                    bus.post(
                            CallbackPool.obtainNotifyAllTask().set(taskinfo.listeners, success, url, filepath));
                }
            }

            this.dispatchPending();
            return true;
        }
    }

    /**
     * Starts requests for waiting tasks, in HashMap iteration order rather than arrival order,
     * until six are active. Tasks whose request cannot be sent are removed and reported together
     * through one NotifyFailedTask.
     */
    private void dispatchPending() {
        ArrayList failed = new ArrayList();
        Iterator it = this.tasks.entrySet().iterator();

        while (this.activeRequests < MAX_CONCURRENT && it.hasNext()) {
            SmallPicCacheMgrImpl.TaskInfo info = (SmallPicCacheMgrImpl.TaskInfo) ((Map.Entry) it.next()).getValue();
            if (info.request == null) {
                info.request = new HttpRequest();
                if ((
                        !NetworkMonitor.hasStableNetwork()
                                || NetworkMonitor.isWifi())
                        && info.request.send(info.url, this)) {
                    ++this.activeRequests;
                } else {
                    failed.add(info);
                    info.request = null;
                }
            }
        }

        // Removal waits until after the walk because the map must not change while its entry
        // iterator is in use.
        if (!failed.isEmpty()) {
            Logger.info(TAG, "[notifyFinish] " + failed.size() + " tasks failed");
            Iterator failedIt = failed.iterator();

            while (failedIt.hasNext()) {
                SmallPicCacheMgrImpl.TaskInfo info = (SmallPicCacheMgrImpl.TaskInfo) failedIt.next();
                String url = info.url;
                this.tasks.remove(url);
            }

            EventBus.getInstance().post(new NotifyFailedTask(this, failed));
        }
    }

    /**
     * Spaces out success notifications: if the previous one was less than 20 ms ago, this one is
     * delayed by that same gap. Example: last time 1000 and now 1005 give interval 5, delay 5 and
     * a new last time of 1010; a call at 1008 then sees a negative interval and gets no delay.
     */
    private long computeDelay() {
        long now = System.currentTimeMillis();
        long interval = now - this.lastNotifyTime;
        long delay = 0L;
        if (interval > 0L && interval < MERGE_WINDOW_MS) {
            delay = interval;
        }

        this.lastNotifyTime = now + delay;
        return delay;
    }

    public static String cacheFileName(String url) {
        // Builds the cache path from the directory given by KeyUtil.getDir(17), the URL's hashCode
        // in decimal, and the URL's extension. The hashCode can be negative, so with hash -12345
        // and extension png the name part is -12345.png.
        String hash = KeyUtil.getDir(17) + String.valueOf(url.hashCode());
        String ext = FileUtil.getExtension(url);
        return (hash + "." + ext);
    }

    /**
     * Per-URL state: the target path, the current request (null while waiting or after it ends),
     * the listeners in arrival order, and the HTTP retries used.
     */
    static class TaskInfo {
        public String url = null;
        public String path = null;
        public HttpRequest request = null;
        public LinkedList<Listener> listeners = new LinkedList();
        public int retryCount = 0;

        private TaskInfo() {
        }
    }

    public static class Listener {
        public ImageLoader.ImageLoadCallback callback = null;
        public Object obj = null;
        public boolean needBitmap = false;

        public Listener(ImageLoader.ImageLoadCallback callback,
                        Object obj, boolean needBitmap) {
            this.callback = callback;
            this.obj = obj;
            this.needBitmap = needBitmap;
        }
    }

    /**
     * Argument bundle carried in Message.obj from the calling thread to the worker; each message
     * kind fills only the fields it needs.
     */
    public static class TaskMessage {
        public String url = null;
        public byte[] data = null;
        public ImageLoader.ImageLoadCallback callback = null;
        public Object obj = null;
        public boolean needBitmap = false;
        public String path = null;

        public TaskMessage() {
        }
    }
}
