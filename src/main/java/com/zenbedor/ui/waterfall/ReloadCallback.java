package com.zenbedor.ui.waterfall;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.observers.impl.ObserverAdapter;

/**
 * Tells the tab host that the owner's channel has new items.
 */
class ReloadCallback extends EventBus.EventListener<ObserverAdapter>{

    final WaterfallController owner;
    
    ReloadCallback(WaterfallController owner){
        this.owner=owner;
    }
    
    @Override
    public void call() {
        
        observer.onNewTag(owner.channelId);
    }

}
