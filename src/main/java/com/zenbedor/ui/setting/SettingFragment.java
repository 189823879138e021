package com.zenbedor.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatSettings;
import com.zenbedor.ui.fragment.SwipeFragment;

/**
 * Settings page from the menu: the float window button and the float window's notification entry.
 */
public class SettingFragment extends SwipeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        // One listener serves both switches and tells them apart by view id.
        CompoundButton.OnCheckedChangeListener listener = new SettingSwitchListener();
        // Each switch shows the saved state before its listener is set, so this does not write it back.
        KuwoSwitch floatSwitch = (KuwoSwitch) rootView.findViewById(R.id.float_window_switch);
        floatSwitch.setChecked(FloatSettings.isWindowEnabled());
        floatSwitch.setOnCheckedChangeListener(listener);
        KuwoSwitch notifySwitch = (KuwoSwitch) rootView.findViewById(R.id.notification_float_switch);
        notifySwitch.setChecked(NotificationFloatConfig.getInstance().isFloatEnabled());
        notifySwitch.setOnCheckedChangeListener(listener);
        return rootView;
    }
}
