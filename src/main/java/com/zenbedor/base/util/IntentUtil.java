package com.zenbedor.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtil {

	/** Nothing to prepare: lookups go straight to the PackageManager. */
	public static void init() {
	}

	/** Whether some activity on the device can handle the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY keeps only activities taking CATEGORY_DEFAULT, the ones startActivity
		// can choose for an implicit intent.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	private IntentUtil() {
	}
}
