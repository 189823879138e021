/*
 * Passes a row click to the adapter's item listener, using the Integer position getView tagged on
 * the layout; with no listener, nothing happens.
 */
package com.zenbedor.ui.image;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {

	ItemClickHandler(FunnyPicAdapter adapter) {
		this.adapter = adapter;
	}

	final FunnyPicAdapter adapter;

	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		if (this.adapter.itemClickListener != null) {
			this.adapter.itemClickListener.onItemClick(position);
		}
	}
}
