package com.zenbedor.ui.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings page and the kaomoji tab.
 */
public class KuwoSwitch extends Switch {

    /**
     * Adds no behavior to Switch. SettingFragment casts its found switches to this type.
     */
    public KuwoSwitch(Context context) {
        super(context);
    }

    public KuwoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
