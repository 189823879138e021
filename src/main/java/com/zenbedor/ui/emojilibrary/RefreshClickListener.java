package com.zenbedor.ui.emojilibrary;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final EmojiLibraryFragment fragment;

	RefreshClickListener(EmojiLibraryFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onClick(View v) {
		// Hides the refresh button at once so it cannot be pressed again while loading.
		fragment.updateEmptyViews(true);
		fragment.loadCategories();
	}
}
