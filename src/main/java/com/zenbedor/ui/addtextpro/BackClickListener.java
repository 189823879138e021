/*
 * Closes the add-text fragment through finishFragment when its return button is clicked.
 */
package com.zenbedor.ui.addtextpro;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AddTextProFragment fragment;

	BackClickListener(AddTextProFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finishFragment();
	}
}
