/*
 * Forwards float-notification changes to YanTextFragment.refreshSwitch and ignores the passed
 * flag, because refreshSwitch rereads the setting itself.
 */
package com.zenbedor.ui.yantext;

import com.zenbedor.core.observers.base.FloatObserverBase;

class NotificationObserver extends FloatObserverBase {
    final YanTextFragment owner;

    NotificationObserver(YanTextFragment owner){
        this.owner = owner;
    }

    @Override
    public void onNotificationFloatChanged(boolean enabled){
        owner.refreshSwitch();
    }
}
