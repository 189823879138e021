/*
 * Event listener that carries an update outcome and passes it to its observer's onConfigUpdated.
 * It is posted after a failed request or a finished ConfigUpdateTask.
 */
package com.zenbedor.base.config;

import com.zenbedor.core.message.Event;
import com.zenbedor.core.message.EventBus;

class ConfigUpdateObserver extends EventBus.EventListener<Event> {
    
    final boolean success;
    final ConfigManagerImpl manager;
    
    ConfigUpdateObserver(ConfigManagerImpl manager, boolean success) {
        this.manager = manager;
        this.success = success;
    }
    
    @Override
    public void call() {
        observer.onConfigUpdated(success);
    }
}
