// Stand-in for the Baidu ad SDK (no ads are served): a splash ad that tells its listener it failed.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
	public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String placeId, boolean canClick) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailed("no ad served");
			}
		});
	}
}
