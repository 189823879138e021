/*
 * Writes each checked-state change of the fragment's notification switch straight into
 * NotificationFloatConfig, the same setting that refreshSwitch reads back into the switch.
 */
package com.zenbedor.ui.yantext;

import android.widget.CompoundButton;

import com.zenbedor.ui.setting.NotificationFloatConfig;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final YanTextFragment owner;
    NotificationSwitchListener(YanTextFragment owner){
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotificationFloatConfig.getInstance().setFloatEnabled(isChecked);
    }
}
