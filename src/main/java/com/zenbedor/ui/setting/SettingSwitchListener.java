/*
 * Routes both settings switches. The float window switch goes to FloatSettings, and any other
 * button is taken as the notification switch.
 */
package com.zenbedor.ui.setting;

import android.widget.CompoundButton;

import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatSettings;

class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (button.getId() == R.id.float_window_switch) {
            FloatSettings.setWindowEnabled(button.getContext(), checked);
        } else {
            NotificationFloatConfig.getInstance().setFloatEnabled(checked);
        }
    }
}
