// Stand-in for the Baidu ad SDK (no ads are served): one native ad as the app reads it.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
	/** The title. */
	String getTitle();

	/** The description. */
	String getDesc();

	/** The image url. */
	String getImageUrl();

	/** Records that the ad was shown in the view. */
	void recordImpression(View view);

	/** Handles a click on the ad's view. */
	void handleClick(View view);
}
