/*
 * Finishes the held WebViewActivity on any click, closing the screen the user is viewing.
 */
package com.zenbedor.ui.smartvideo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	BackClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
