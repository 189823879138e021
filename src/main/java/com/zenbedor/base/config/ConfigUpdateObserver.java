package com.zenbedor.base.config;

import com.zenbedor.core.message.Event;
import com.zenbedor.core.message.EventBus;

/**
 * Carries the analysisUpdateResult outcome: true only if the payload loaded and was cached.
 */
class ConfigUpdateObserver extends EventBus.EventListener<Event> {
    
    final boolean b;
    final ConfigManagerImpl outer;
    
    ConfigUpdateObserver(ConfigManagerImpl cfg, boolean b) {
        this.outer = cfg;
        this.b = b;
    }
    
    @Override
    public void call() {
        observer.onConfigUpdated(b);
    }
}
