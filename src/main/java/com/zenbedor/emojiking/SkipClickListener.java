/*
 * A click on the skip view hides the welcome pager's container and drops the adapter's reference
 * to it, so later clicks do nothing.
 */
package com.zenbedor.emojiking;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
	final WelcomePagerAdapter owner;

	SkipClickListener(WelcomePagerAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View v) {
		if (owner.container != null) {
			owner.container.setVisibility(View.INVISIBLE);
			owner.container = null;
		}

	}
}
