/*
 * Any click advances the panel's grid, so bindView must have created the grid.
 */
package com.zenbedor.ui.preview;

import android.view.View;

class PreviewControllerClickListener implements View.OnClickListener {
	
	final GifPanel panel;
	
	PreviewControllerClickListener(GifPanel panel){
		this.panel=panel;
	}

	@Override
	public void onClick(View v) {
		panel.grid.playNext();
	}
	
	

}
