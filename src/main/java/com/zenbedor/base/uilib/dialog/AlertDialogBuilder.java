package com.zenbedor.base.uilib.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog builder: the platform one, with the app's callers in one place.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		// Adds nothing; every option is the one from AlertDialog.Builder.
		super(context);
	}
}
