package com.zenbedor.ui.waterfall;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.observer.ReloadEvent;

/**
 * Reacts to reload events by reloading through the owner's listener.
 */
class ReloadCallback extends EventBus.EventListener<ReloadEvent>{

    final WaterfallController owner;
    
    ReloadCallback(WaterfallController owner){
        this.owner=owner;
    }
    
    @Override
    public void call() {
        
        observer.onReload(owner.listener);
    }

}
