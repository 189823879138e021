/*
 * Robolectric tests for the settings page opened from the options menu: its two switches drive
 * TopWindowService, and the notification switch stays in step with the same switch on the kaomoji
 * page. Robolectric only records started services, so nextService pops each recorded intent. The
 * test builds and runs the service from it by hand, with a rising start id. The other test checks
 * that a boot broadcast starts the same service.
 */
package com.zenbedor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.WindowManager;

import com.zenbedor.TestSupport;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.floatwindow.TopWindowService;
import com.zenbedor.ui.fragment.FragmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Job 14 (settings from the menu, its two switches), the kaomoji tab's switch kept in step, job 22 (NotifyReceiver). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingTest {

	static Intent nextService() {
		// Each call consumes one recorded start; the assertion fails if the next one targets
		// another service or none is left.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TopWindowService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void menuOpensSettingsWhoseSwitchesDriveTheFloatEntries() throws Exception {
		// Overlay permission is granted before launch, so the service is allowed to add its button
		// to the window manager below.
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity activity = TestSupport.launch(null);
		Application app = RuntimeEnvironment.getApplication();
		// Starts from the launch are dropped, so the next entries come only from the switches.
		shadowOf(app).clearStartedServices();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		TestSupport.settle(100);
		SettingFragment settings = (SettingFragment) FragmentControl.getInstance().getTopFragment();
		KuwoSwitch floatSwitch = (KuwoSwitch) settings.getView().findViewById(R.id.float_window_switch);
		KuwoSwitch notifySwitch = (KuwoSwitch) settings.getView().findViewById(R.id.notification_float_switch);
		// On a fresh start the float window switch is on and the notification switch is off.
		assertTrue(floatSwitch.isChecked());
		assertFalse(notifySwitch.isChecked());

		// The notification switch on: saved, the service applies it, the kaomoji tab's switch follows.
		notifySwitch.performClick();
		assertTrue(NotificationFloatConfig.getInstance().isFloatEnabled());
		// The kaomoji page, under the settings page, has the same switch.
		KuwoSwitch kaomoji = (KuwoSwitch) activity.findViewById(R.id.notification_float_switch);
		// Two distinct views, so the kaomoji switch being checked proves the change was
		// propagated, not read back from the same widget.
		assertNotSame(notifySwitch, kaomoji);
		assertTrue(kaomoji.isChecked());
		ServiceController<TopWindowService> service = Robolectric.buildService(TopWindowService.class, nextService());
		ShadowWindowManagerImpl wm = Shadow.extract(service.get().getSystemService(WindowManager.class));
		// A baseline taken before create, so the assertion below counts only the view this service
		// adds.
		int windows = wm.getViews().size();
		service.create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// The notification's content intent opens FloatActivity.
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(FloatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(windows + 1, wm.getViews().size());

		// The float window switch off: the service removes its button; the notification stays.
		floatSwitch.performClick();
		// withIntent swaps in the intent recorded by the float switch change for this next start
		// command.
		service.withIntent(nextService()).startCommand(0, 2);
		assertEquals(windows, wm.getViews().size());
		assertEquals(1, shadowOf(nm).getAllNotifications().size());

		// The kaomoji tab's switch off takes the notification away.
		kaomoji.performClick();
		assertFalse(NotificationFloatConfig.getInstance().isFloatEnabled());
		service.withIntent(nextService()).startCommand(0, 3);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void bootBroadcastStartsTheFloatService() throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Settling delivers the broadcast to its receiver; nextService then fails if no start of
		// TopWindowService was recorded.
		TestSupport.settle(0);
		nextService();
	}
}
