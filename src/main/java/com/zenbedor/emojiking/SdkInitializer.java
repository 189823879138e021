package com.zenbedor.emojiking;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.zenbedor.base.log.Logger;
import com.zenbedor.share.EmojiShareController;

/**
 * Starts the outside SDKs: the WeChat API when the process starts, and the security guard off the
 * main thread once the first activity is up.
 */
final class SdkInitializer {
	static void init(Application application) {
		// The returned API is unused; the call is made for the start-up work in getWxApi.
		EmojiShareController.getInstance().getWxApi();
	}

	static void initDeferred(Activity activity) {
		try {
			// The returned manager is unused; a failure is logged and start-up goes on.
			SecurityManager.getInstance(activity.getApplicationContext());
		} catch (SecurityServiceException e) {
			Logger.logException("SdkInitializer", e);
		}
	}
}
