/*
 * Handles the three buttons of the rating dialog and reports the choice to ShareStats as 1 for
 * positive, 0 for negative and 2 for neutral.
 */
package com.zenbedor.share;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenbedor.base.config.PrefsUtil;

class RatingDialogListener implements DialogInterface.OnClickListener {
	final ShareManager manager;
	final Activity activity;

	RatingDialogListener(ShareManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				ShareStats.reportMarketRec("1");
				// Marking the user as claimed makes checkRatingPrompt stop offering the dialog.
				// The neutral choice instead opens the feedback screen.
				PrefsUtil.setBoolean("appconfig", "app_user_claimed", true, false);
				manager.openMarketDetails(activity);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				ShareStats.reportMarketRec("0");
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				ShareStats.reportMarketRec("2");
				FeedbackAPI.openFeedbackActivity(activity);
				break;
		}
	}
}
