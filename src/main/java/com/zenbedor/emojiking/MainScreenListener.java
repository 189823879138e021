/*
 * Runs when the launch finishes, through StartupTask's onLaunchFinished. It hides the welcome
 * image and recycles the bitmap kept in its tag, then creates and initializes the presenter unless
 * one exists. It then detaches itself from OBSERVER_APP, so later notifications no longer reach
 * it, and replays the activity's current intent.
 */
package com.zenbedor.emojiking;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.EventData;

class MainScreenListener extends EventData {
	final MainActivity activity;

	MainScreenListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLaunchFinished() {
		ImageView welcomeView =
				(ImageView) activity.findViewById(R.id.welcome_image);
		if (welcomeView != null) {
			welcomeView.setVisibility(View.GONE);
			welcomeView.setImageBitmap(null);
			if (welcomeView.getTag() != null) {
				((Bitmap) welcomeView.getTag()).recycle();
			}
		}
		if (activity.presenter == null) {
			activity.presenter = new MainPresenter(activity);
			activity.presenter.init();
		}
		EventBus.getInstance().detach(EventType.OBSERVER_APP, activity.welcomeListener);
		activity.welcomeShown = false;
		activity.handleIntent(activity.getIntent());
	}
}
