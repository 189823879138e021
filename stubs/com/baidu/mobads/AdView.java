// Stand-in for the Baidu ad SDK (no ads are served): a banner view that stays empty.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context, String placeId) {
		super(context);
	}

	public void destroy() {
		removeAllViews();
	}
}
