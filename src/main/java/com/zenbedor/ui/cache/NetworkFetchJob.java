/*
 * Performs one HTTP GET for FetchCallbacks.fetchFromNetwork. It shares with the caller the array
 * of request slots, the result holder, the current-job holder and the wait lock.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.http.HttpRequest;
import com.zenbedor.core.message.EventBus;

class NetworkFetchJob extends EventBus.DispatchTask {

    final FetchCallbacks fetcher;
    final HttpRequest[] requests;
    final int index;
    final String url;
    final String[] resultHolder;
    final EventBus.DispatchTask[] taskHolder;
    final Object lock;

    NetworkFetchJob(FetchCallbacks fetcher, HttpRequest[] requests, int index, String url, String[] resultHolder, EventBus.DispatchTask[] taskHolder, Object lock) {
        this.fetcher = fetcher;
        this.requests = requests;
        this.index = index;
        this.url = url;
        this.resultHolder = resultHolder;
        this.taskHolder = taskHolder;
        this.lock = lock;
    }

    @Override
    public void run() {
        HttpRequest request = new HttpRequest();
        // Stored so the waiting thread can cancel it; the slot is cleared again once the call
        // returns.
        requests[index] = request;
        // Later attempts get shorter timeouts: 15000, 10000 and 5000 ms for index 0, 1 and 2, so
        // with starts 5 s apart all attempts end about 15 s after the first.
        request.setTimeout(15000 - index * 5000);
        String text = request.get(url, "UTF-8");
        requests[index] = null;
        synchronized (resultHolder) {
            // Only the first non-empty text is kept; later answers are dropped.
            if (!TextUtils.isEmpty(text) && resultHolder[0] == null) {
                resultHolder[0] = text;
            }
        }
        synchronized (taskHolder) {
            // A job that has been replaced by a newer one stays silent, so the waiter is woken
            // only by the job it is waiting on.
            if (taskHolder[0] == this) {
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }
}
