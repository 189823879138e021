/*
 * Event listener that passes the manager's showAd value, read when call runs and not when posted,
 * to its observer's onNetConfigChanged.
 */
package com.zenbedor.base.config;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.observers.NetConfigEvent;

class NetConfigObserver extends EventBus.EventListener<NetConfigEvent> {
    
    final NetConfigManager manager;
    NetConfigObserver(NetConfigManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void call() {
        observer.onNetConfigChanged(manager.showAd);
    }
}
