/*
 * Carries one new notification switch state to each FloatObserverBase observer the event bus calls
 * it for.
 */
package com.zenbedor.ui.setting;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.observers.base.FloatObserverBase;

class NotificationFloatEvent extends EventBus.EventListener<FloatObserverBase> {
    final boolean enabled;

    NotificationFloatEvent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void call() {
        observer.onNotificationFloatChanged(enabled);
    }
}
