/*
 * Counts shares in preferences, decides after a share whether to show the float-window guide or a
 * rating dialog, and opens the app's store page. checkRatingPrompt reads the count that
 * incrementShareTimes writes. The dialog's buttons are handled by RatingDialogListener, which
 * calls back into openMarketDetails on a positive answer.
 */
package com.zenbedor.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.uilib.dialog.AlertDialogBuilder;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatWindowGuide;

public class ShareManager {
	public static synchronized ShareManager getInstance() {
		if (sInstance == null) {
			sInstance = new ShareManager();
		}
		return sInstance;
	}

	private static ShareManager sInstance = null;

	public void incrementShareTimes() {
		int shareTimes = PrefsUtil.getInt("appconfig", "app_share_times", 0);
		PrefsUtil.setInt("appconfig", "app_share_times", ++shareTimes, false);
	}

	/**
	 * From the second share on, the float-window guide takes priority while float_notice_showed is
	 * false and MainActivity exists, and that call then shows nothing else. Otherwise, unless the
	 * user has already rated, the dialog appears only when the count is exactly 5, 10 or 15 and
	 * fewer than three prompts have been shown. For example, share 5 raises the prompt count from
	 * 0 to 1, and share 15 raises it to 3.
	 */
	public void checkRatingPrompt() {
		int shareTimes = PrefsUtil.getInt("appconfig", "app_share_times", 0);
		if (shareTimes >= 2) {
			boolean floatNoticeShowed =
					PrefsUtil.getBoolean("appconfig", "float_notice_showed", false);
			MainActivity activity = MainActivity.getInstance();
			if (!floatNoticeShowed && activity != null) {
				FloatWindowGuide.show(activity);
				return;
			}
		}
		if (PrefsUtil.getBoolean("appconfig", "app_user_claimed", false)) {
			return;
		}
		int starTimes = PrefsUtil.getInt("appconfig", "app_claim_store_star_times", 0);
		if (starTimes < 3) {
			if (shareTimes == 5 || shareTimes == 10 || shareTimes == 15) {
				PrefsUtil.setInt("appconfig", "app_claim_store_star_times", ++starTimes, false);
				showRatingDialog();
			}
		}
	}

	private void showRatingDialog() {
		Activity activity = MainActivity.getInstance();
		if (activity == null) {
			return;
		}
		// Padding and text sizes come from integer resources, and the sizes are applied in raw
		// pixels, so these values are not scaled by screen density.
		int paddingLeft = activity.getResources().getInteger(R.integer.kuwo_alert_dialog_demo_paddingLeft);
		int paddingTop = activity.getResources().getInteger(R.integer.kuwo_alert_dialog_demo_paddingTop);
		int paddingRight = activity.getResources().getInteger(R.integer.kuwo_alert_dialog_demo_paddingRight);
		int paddingBottom = activity.getResources().getInteger(R.integer.kuwo_alert_dialog_demo_paddingBottom);
		int textSize1 = activity.getResources().getInteger(R.integer.kuwo_alert_dialog_demo_textSize1);
		int textSize2 = activity.getResources().getInteger(R.integer.kuwo_alert_dialog_demo_textSize2);
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		TextView promptView = new TextView(activity);
		promptView.setText("获取更多表情资源。\n");
		promptView.setTextColor(Color.parseColor("#666666"));
		promptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
		TextView teaserView = new TextView(activity);
		teaserView.setText("寂寞的妹子，18禁...");
		teaserView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		teaserView.setTextColor(Color.parseColor("#ff0000"));
		linearLayout.addView(promptView);
		linearLayout.addView(teaserView);
		// One listener serves all three buttons and tells them apart by the button id.
		RatingDialogListener listener =
				new RatingDialogListener(this, activity);
		new AlertDialogBuilder(activity)
				.setTitle("期待您的鼓励与批评")
				.setView(linearLayout)
				.setNegativeButton("以后再说", listener)
				.setPositiveButton("好评", listener)
				.setNeutralButton("差评", listener)
				.setCancelable(true)
				.show();
	}

	public void openMarketDetails(Activity activity) {
		// Opens the store entry for this package. A failure, such as no app handling market links,
		// is caught and only printed.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.zenbedor.emojiking"));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
