/*
 * Runs on TaskExecutor after an HTTP success. It parses the body through analysisUpdateResult only
 * when the response reports success and logs otherwise, then posts the outcome.
 */
package com.zenbedor.base.config;

import com.zenbedor.base.http.HttpResponse;
import com.zenbedor.base.log.Logger;

class ConfigUpdateTask implements Runnable {
    final HttpResponse result;
    final ConfigManagerImpl manager;

    ConfigUpdateTask(ConfigManagerImpl manager, HttpResponse result) {
        this.manager = manager;
        this.result = result;
    }
    
    @Override
    public void run() {
        boolean success = false;
        if (result.isSuccess()) {
            success = manager.analysisUpdateResult(result.getBody());
            
        } else {
            Logger.error("ConfigMgrImpl", String.format(
                    "[IHttpNotifyFinish] update finish but failed:  %s",
                    result.message));
        }
        manager.postUpdateResult(success);
        // Cleared on every path, success or failure, so that requestUpdate can start the next
        // download.
        manager.updateRequest = null;
    }
}
