/*
 * Library tab reload button: it hides itself and shows the grid before requesting the categories
 * again.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final EmojiLibraryFragment fragment;

	RefreshClickListener(EmojiLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.updateEmptyViews(true);
		fragment.loadCategories();
	}
}
