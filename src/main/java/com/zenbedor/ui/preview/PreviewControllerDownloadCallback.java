package com.zenbedor.ui.preview;

import android.view.View;

class PreviewControllerDownloadCallback implements View.OnClickListener {
	
	final ShareEmojiPanel panel;
	
	PreviewControllerDownloadCallback(ShareEmojiPanel panel){
		this.panel=panel;
	}

	/**
	 * Shows the next grid item. grid is set only by ShareEmojiPanel.bindView.
	 */
	@Override
	public void onClick(View v) {
		// Clicks must not reach this before bindView has set grid.
		panel.grid.playNext();
	}

}
