package com.zenbedor.emojiking;

import com.baidu.mobads.SplashAdListener;

/**
 * Hides the splash container once the splash ad is gone or could not be shown.
 */
class SplashListener implements SplashAdListener {
	final MainActivity activity;

	SplashListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdPresent() {
	}

	@Override
	public void onAdDismissed() {
		activity.hideSplashOnFocus();
	}

	@Override
	public void onAdFailed(String reason) {
		activity.hideSplashOnFocus();
	}

	@Override
	public void onAdClick() {
	}
}
