/*
 * Drives one paged request. start builds the URL from the BaseRequest and hands it to its own
 * FetchCallbacks, with itself as the callback. When the text arrives, it clears the running flag,
 * forwards the text to the caller and moves the request on a page. While a fetch is in progress,
 * start and refresh return false and do nothing.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.ui.cache.model.request.BaseRequest;

public class FetchTask implements FetchCallbacks.Callback {
    protected BaseRequest source;
    private FetchCallbacks.Callback callback;
    private boolean running = false;
    private FetchCallbacks fetcher;

    public FetchTask(BaseRequest request, FetchCallbacks.Callback callback) {
        this.source = request;
        this.callback = callback;
        this.fetcher = new FetchCallbacks();
    }

    public boolean start() {
        ErrorLog.check();
        if (running) {
            return false;
        }
        String url = source.buildUrl();
        running = true;
        fetcher.fetch(url, this);
        return true;
    }

    public boolean isFirstPage() {
        return source.isFirstPage();
    }

    public void setPageCount(int pageCount) {
        source.setPageCount(pageCount);
    }

    public boolean hasMore() {
        return source.hasMore();
    }

    public boolean refresh(boolean readCache) {
        ErrorLog.check();
        if (running) {
            return false;
        }
        source.reset();
        // Cache reads need both the caller's flag and the request's permission; writes depend only
        // on the request.
        this.fetcher.setReadCache(readCache && this.source.allowsCache());
        this.fetcher.setWriteCache(this.source.allowsCache());
        return start();
    }

    @Override
    public void onResult(String text) {
        ErrorLog.check();
        running = false;
        if (callback != null) {
            callback.onResult(text);
        }
        // This runs after the caller's callback, so that callback still sees the page state that
        // produced the text; empty text counts as a failed page.
        source.advancePage(!TextUtils.isEmpty(text));
    }

    public void setCallback(FetchCallbacks.Callback callback) {
        this.callback = callback;
    }

    public boolean isRunning(){
        return this.running;
    }
}
