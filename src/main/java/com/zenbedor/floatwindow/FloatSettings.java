package com.zenbedor.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.zenbedor.base.config.ConfigManagerImpl;
import com.zenbedor.base.config.PrefsUtil;

/**
 * Settings of the float window: the app its emojis are sent to (appconfig/float_type) and whether
 * its button is shown over other apps.
 */
public class FloatSettings {

    /**
     * The stored value is getKey, so renaming a constant does not change what is saved.
     */
    public enum FloatType {
        WEIXIN("weixin"),
        QQ("qq");

        private String key;

        FloatType(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static void setFloatType(FloatType type) {
        // Stores the key ("weixin" or "qq"), not the enum name.
        PrefsUtil.setString("appconfig", "float_type", type.getKey(), false);
    }

    public static boolean isWindowEnabled() {
        // Counts as on when it has never been set.
        return PrefsUtil.getBoolean("appconfig", ConfigManagerImpl.FLOATVIEW_CONFIG_KEY, true);
    }

    /**
     * Saves the switch and restarts TopWindowService, which adds or removes the button.
     */
    public static void setWindowEnabled(Context context, boolean enabled) {
        PrefsUtil.setBoolean("appconfig", ConfigManagerImpl.FLOATVIEW_CONFIG_KEY, enabled, false);
        // onStartCommand reads the switch again, so the switch is saved before the service is
        // started.
        context.startService(new Intent(context, TopWindowService.class));
    }
}
