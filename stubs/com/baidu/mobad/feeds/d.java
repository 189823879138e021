// Stand-in for the Baidu ad SDK (no ads are served): one native ad as the app reads it.
package com.baidu.mobad.feeds;

import android.view.View;

public interface d {
	/** The title. */
	String a();

	/** The description. */
	String b();

	/** The image url. */
	String c();

	/** Records that the ad was shown in the view. */
	void a(View view);

	/** Handles a click on the ad's view. */
	void b(View view);
}
