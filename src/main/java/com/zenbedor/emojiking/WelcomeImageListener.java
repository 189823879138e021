/*
 * When the welcome image is first drawn, posts WelcomeTask, so loadAfterSplash runs from the bus
 * instead of inside the draw callback.
 */
package com.zenbedor.emojiking;

import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.core.message.EventBus;

class WelcomeImageListener implements BaseImageView.FirstDrawListener {
	final MainActivity activity;

	WelcomeImageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFirstDraw() {
		EventBus.getInstance().post(new WelcomeTask(this));
	}
}
