/*
 * Click handler for preview pages: a tap on any page closes the current fragment through the
 * FragmentControl singleton.
 */
package com.zenbedor.ui.image;

import android.view.View;

import com.zenbedor.ui.fragment.FragmentControl;

class PagerClickListener implements View.OnClickListener {
	final PicPreviewPagerAdapter owner;

	PagerClickListener(PicPreviewPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FragmentControl.getInstance().closeFragment();
	}

}
