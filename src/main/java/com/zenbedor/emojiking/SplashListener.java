package com.zenbedor.emojiking;

import com.baidu.mobads.SplashAdListener;

/**
 * Hides the splash container at once when the splash ad could not be shown: there is nothing to
 * wait for.
 */
class SplashListener implements SplashAdListener {
	final MainActivity activity;

	SplashListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailed(String reason) {
		// Called by the ad SDK on failure; the splash is hidden at once so the user is not left
		// waiting.
		activity.hideSplashContainer();
	}
}
