/*
 * Event listener that carries a group and key and, when called, hands them to its observer's
 * onConfigChanged. ConfigManagerImpl posts it after a setter runs with notify set.
 */
package com.zenbedor.base.config;

import com.zenbedor.core.message.Event;
import com.zenbedor.core.message.EventBus;

class ConfigSetObserver extends EventBus.EventListener<Event> {
    
    final String group;
    final String key;
    final ConfigManagerImpl manager;

    ConfigSetObserver(ConfigManagerImpl manager, String group, String key) {
        this.manager = manager;
        this.group = group;
        this.key = key;
    }
    
    @Override
    public void call() {
        observer.onConfigChanged(group, key);
    }
}
