/*
 * Loads page text for a URL from a file cache or the network on background threads. fetch queues a
 * PageFetchJob, which calls resolvePage on the executor. resolvePage serves a cached copy under an
 * hour old and otherwise downloads, running up to three overlapping NetworkFetchJob attempts. The
 * readCache and writeCache flags, set by FetchTask.refresh, decide whether later fetches read or
 * write the file cache.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zenbedor.base.http.HttpRequest;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.base.util.TaskExecutor;
import com.zenbedor.core.message.EventBus;

import java.io.File;

public class FetchCallbacks {
    boolean readCache = true;
    boolean writeCache = true;
    int timeout = 4000;
    static final int RETRY_COUNT = 3;
    public static final String PLACEHOLDER_TEXT = "╮(╯▽╰)╭";
    public static final String ERROR_TEXT = "(~_~;)";

    public interface Callback {
        public void onResult(String result);
    }

    public void setReadCache(boolean enabled) {
        this.readCache = enabled;
    }

    public void setWriteCache(boolean enabled) {
        this.writeCache = enabled;
    }

    public void setTimeout(int ms) {
        // Only values strictly between 2000 and 8000 ms are kept; anything else goes to
        // ErrorLog.assertTrue(false) and the previous value stays.
        if (ms > 2000 && ms < 8000) {
            this.timeout = ms;
        } else {
            ErrorLog.assertTrue(false);
        }
    }

    /**
     * Always returns true; the text reaches the callback later through a DeliverTask posted on the
     * EventBus.
     */
    public boolean fetch(String url, Callback callback) {
        PageFetchJob task = new PageFetchJob(this, url, callback);
        TaskExecutor.execute(TaskExecutor.Priority.NET, task);
        return true;
    }

    /**
     * 先读缓存，缓存为空或过期时从网络获取数据，并写入文件
     */
    String resolvePage(String url) {
        String content = readCachedPage(url);
        // A cache two hours old plus a failed download returns the old text unchanged, while a
        // good download replaces it and is stored; with no cache and no download the result is
        // null or empty.
        if (TextUtils.isEmpty(content) || !isCacheFresh(cacheKey(url))) {
            String fresh = fetchFromNetwork(url);
            if (!TextUtils.isEmpty(fresh)) {
                content = fresh;
                saveToCache(url, content);
            }
        }
        return content;
    }

    private String readCachedPage(String url) {
        return readCache ? readFileContent(url) : null;
    }

    private void saveToCache(String url, String content) {
        if (writeCache && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(content)) {
            FileUtil.writeBytes(cacheKey(url), content.getBytes());
        }
    }


    // 依次发起请求，每次最多等待5秒，任一请求拿到结果即停止
    private String fetchFromNetwork(String url) {
        String[] responseHolder = new String[1];
        Object latch = new Object();
        HttpRequest[] requests = new HttpRequest[RETRY_COUNT];
        EventBus.DispatchTask[] taskRef = new EventBus.DispatchTask[1];
        for (int i = 0; i < RETRY_COUNT; i += 1) {
            NetworkFetchJob task = new NetworkFetchJob(this, requests, i, url, responseHolder, taskRef, latch);
            // The job is handed to the executor while latch is held, and the job must take latch
            // to notify, so its notify cannot fire before this thread is waiting.
            synchronized (latch) {
                synchronized (taskRef) {
                    // Only the newest job may wake this thread; earlier jobs still running can
                    // fill responseHolder but are no longer waited on.
                    taskRef[0] = task;
                }
                TaskExecutor.execute(TaskExecutor.Priority.NET, task);
                try {
                    latch.wait(5000);
                } catch (InterruptedException e) {
                    break;
                }
                synchronized (responseHolder) {
                    if (responseHolder[0] != null) {
                        break;
                    }
                }
            }
        }
        // Requests still in flight are cancelled once an answer is in, all three waits have
        // passed, or the wait was interrupted.
        for (HttpRequest req : requests) {
            if (req != null) {
                req.cancel();
            }
        }
        return responseHolder[0];
    }

    private String readFileContent(String url) {
        return FileUtil.readText(cacheKey(url));
    }

    private boolean isCacheFresh(String cachePath) {
        try {
            boolean fresh = false;
            File file = new File(cachePath);
            // File.lastModified returns 0 for a missing file, so its age is huge and it counts as
            // stale; a timestamp in the future gives a negative age and also counts as stale.
            long age = new PackInfo().getTime() - file.lastModified();
            if (age >= 0 && age < DateUtils.HOUR_IN_MILLIS) {
                fresh = true;
            }
            return fresh;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String cacheKey(String url) {
        // The file name is the URL's hashCode inside directory 4, the same directory
        // EmojiFetcher.clearCaches deletes.
        return KeyUtil.getDir(4) + url.hashCode();
    }
}
