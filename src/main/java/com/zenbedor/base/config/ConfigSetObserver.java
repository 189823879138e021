package com.zenbedor.base.config;

import com.zenbedor.core.message.Event;
import com.zenbedor.core.message.EventBus;

/**
 * onConfigChanged receives the group as its first argument and the key as its second.
 */
class ConfigSetObserver extends EventBus.EventListener<Event> {
    
    final String key;
    final String value;
    final ConfigManagerImpl outer;

    ConfigSetObserver(ConfigManagerImpl cfg, String group, String key) {
        this.outer = cfg;
        this.key = group;
        this.value = key;
    }
    
    @Override
    public void call() {
        observer.onConfigChanged(key, value);
    }
}
