package com.zenbedor.floatwindow;

import android.app.Activity;

import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.uilib.dialog.AlertDialogBuilder;

/**
 * Shown once: tells of the float window and asks which app its emojis are sent to.
 */
public class FloatWindowGuide {

    public static void show(Activity activity) {
        // Marked as shown before the dialog appears, so it counts even when the dialog is
        // dismissed; that way no float type is saved.
        PrefsUtil.setBoolean("appconfig", "float_notice_showed", true, false);
        new AlertDialogBuilder(activity)
                .setTitle("表情浮窗")
                .setMessage("聊天时点一下屏幕边上的浮窗按钮，不用切换就能发表情。浮窗里的表情发到：")
                .setPositiveButton("微信", new GuideClickListener(FloatSettings.FloatType.WEIXIN))
                .setNegativeButton("QQ", new GuideClickListener(FloatSettings.FloatType.QQ))
                .show();
    }
}
