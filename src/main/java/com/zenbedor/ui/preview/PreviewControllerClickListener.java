package com.zenbedor.ui.preview;

import android.view.View;

class PreviewControllerClickListener implements View.OnClickListener {
	
	final GifPanel presenter;
	
	PreviewControllerClickListener(GifPanel presenter){
		this.presenter=presenter;
	}

	/**
	 * Shows the next grid item. grid is set only by GifPanel.bindView.
	 */
	@Override
	public void onClick(View v) {
		presenter.grid.playNext();
	}
	
	

}
