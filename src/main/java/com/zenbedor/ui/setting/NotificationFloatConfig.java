package com.zenbedor.ui.setting;

import android.content.Intent;

import com.zenbedor.base.config.ConfigManagerImpl;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.emojiking.App;
import com.zenbedor.floatwindow.TopWindowService;

/**
 * Whether the float window has its entry in the notification bar. A change is saved, applied by
 * TopWindowService and told to the OBSERVER_NOTIFICATION_FLOAT observers.
 */
public class NotificationFloatConfig {
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static NotificationFloatConfig instance = new NotificationFloatConfig();

    public static NotificationFloatConfig getInstance() {
        return instance;
    }

    public boolean isFloatEnabled() {
        // Reads false when the value has never been saved.
        return PrefsUtil.getBoolean("appconfig",
                ConfigManagerImpl.NOTIFICATION_FLOATVIEW_CONFIG_KEY, false);
    }

    public void setFloatEnabled(boolean enabled) {
        PrefsUtil.setBoolean("appconfig",
                ConfigManagerImpl.NOTIFICATION_FLOATVIEW_CONFIG_KEY, enabled, false);
        // The value is saved first, so anything started or notified below that reads it sees the
        // new value.
        App app = App.getInstance();
        // The service is started on every change, whether the entry is being turned on or off.
        app.startService(new Intent(app, TopWindowService.class));
        EventBus.getInstance().notifyObservers(EventType.OBSERVER_NOTIFICATION_FLOAT,
                new NotificationFloatEvent(enabled));
    }
}
