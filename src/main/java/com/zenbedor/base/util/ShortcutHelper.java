package com.zenbedor.base.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Asks the launcher for a home-screen shortcut to an activity.
 */
public final class ShortcutHelper {

	/** A shortcut named label with the drawable iconRes, opening this activity's class. */
	public static void create(Activity activity, String label, int iconRes) {
		// Opens the activity with MAIN and LAUNCHER, the same way the app's own icon does.
		Intent launch = new Intent(activity, activity.getClass());
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Asks the launcher not to add a second shortcut of the same name; launchers may ignore
		// it.
		shortcut.putExtra("duplicate", false);
		// A broadcast gets no answer, so whether a shortcut was made is never known here.
		activity.sendBroadcast(shortcut);
	}

	private ShortcutHelper() {
	}
}
