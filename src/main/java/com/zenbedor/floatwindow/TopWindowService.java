/*
 * Keeps the two float window entries in step with the saved switches. Each start command rereads
 * both switches, then shows or removes the overlay button and the ongoing notification to match.
 * The button view is held in floatButton, which is set when the button is added and cleared when
 * it is removed, so repeated starts add it at most once. Either entry launches FloatActivity
 * through the same intent. START_STICKY asks the system to restart the service after it is killed,
 * and onDestroy detaches the button.
 */
package com.zenbedor.floatwindow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.setting.NotificationFloatConfig;

/**
 * The entries to the float window: a button over other apps while the float window switch is on,
 * and an ongoing notification while the notification switch is on. Both open FloatActivity; each
 * start applies the switches as they are then.
 */
public class TopWindowService extends Service {
    /**
     * One fixed id, so each notify replaces the previous notification and cancel removes it.
     */
    private static final int NOTIFY_ID = 1001;
    private View floatButton = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service is driven through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both switches are reread on every start, so NotificationFloatConfig.setFloatEnabled only
        // needs to save its switch and start the service again for the change to apply.
        showFloatButton(FloatSettings.isWindowEnabled());
        showNotification(NotificationFloatConfig.getInstance().isFloatEnabled());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        showFloatButton(false);
        super.onDestroy();
    }

    void openFloatWindow() {
        startActivity(getFloatIntent());
    }

    private Intent getFloatIntent() {
        Intent intent = new Intent(this, FloatActivity.class);
        // Needed because the activity is started from a service or a pending intent, outside any
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void showFloatButton(boolean show) {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adds a button only when asked to show and none is held, and removes it only when asked
        // to hide and one is held; any other pairing changes nothing.
        if (show && floatButton == null) {
            // From Android 6 on, the user grants drawing over other apps in the system settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                // Without the permission the button is skipped; floatButton stays null, so a later
                // start tries again.
                return;
            }
            floatButton = View.inflate(this, R.layout.float_button, null);
            floatButton.setOnClickListener(new FloatButtonClickListener(this));
            // Android 8 and later need TYPE_APPLICATION_OVERLAY for windows over other apps; older
            // versions use TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE leaves key input and focus with the app underneath the button.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Left and top gravity make x and y offsets from the top-left corner of the screen.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = PrefsUtil.getInt("appconfig", "float_view_x", 0);
            // With no saved position the button starts at the left edge, halfway down: on a
            // 1920-pixel-high screen, y is 960.
            params.y = PrefsUtil.getInt("appconfig", "float_view_y", ScreenInfo.screenHeight / 2);
            wm.addView(floatButton, params);
        } else if (!show && floatButton != null) {
            wm.removeView(floatButton);
            // Cleared so the next show inflates a fresh view.
            floatButton = null;
        }
    }

    private void showNotification(boolean show) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (!show) {
            nm.cancel(NOTIFY_ID);
            return;
        }
        Notification.Builder builder = new Notification.Builder(this);
        // From Android 8 a notification must name a channel; low importance posts it without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("float", "表情浮窗",
                    NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("float");
        }
        // Ongoing keeps the user from swiping it away. FLAG_UPDATE_CURRENT reuses an existing
        // pending intent with the new extras, and FLAG_IMMUTABLE is required on newer Android
        // versions.
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("表情浮窗")
                .setContentText("点这里打开表情浮窗，边聊边发表情")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, getFloatIntent(),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(NOTIFY_ID, builder.build());
    }
}
