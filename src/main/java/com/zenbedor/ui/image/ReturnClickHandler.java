/*
 * Finishes the fragment when the return button is clicked; clicks from views with any other id are
 * ignored.
 */
package com.zenbedor.ui.image;

import android.view.View;

import com.zenbedor.emojiking.R;

class ReturnClickHandler implements View.OnClickListener{

	ReturnClickHandler(FunnyPicFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final FunnyPicFragment fragment;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnbtn:
			this.fragment.finishFragment();
			break;
		}
	}
}
