package com.zenbedor.floatwindow;

import android.content.DialogInterface;

/**
 * Saves the app chosen in the float window guide.
 */
class GuideClickListener implements DialogInterface.OnClickListener {
    final FloatSettings.FloatType type;

    GuideClickListener(FloatSettings.FloatType type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Either button lands here; which is ignored, because the type was fixed when the listener
        // was made.
        FloatSettings.setFloatType(type);
    }
}
