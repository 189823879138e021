/*
 * Converts dip to pixels with the app's screen density; for example, 10 dip at density 1.5 gives
 * 15.
 */
package com.zenbedor.base.uilib;

import com.zenbedor.emojiking.App;

public final class DisplayUtil {

	/** Density-independent pixels to whole pixels, rounded. */
	public static int dipToPx(float dip) {
		float density = App.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	private DisplayUtil() {
	}
}
