package com.zenbedor.ui.preview;

import android.view.View;

class ShareEmojiPanelClickListener implements View.OnClickListener {
	
	final ShareEmojiPanel panel;
	
	ShareEmojiPanelClickListener(ShareEmojiPanel panel){
		this.panel=panel;
	}

	/**
	 * Shows the next grid item. grid is set only by ShareEmojiPanel.bindView.
	 */
	@Override
	public void onClick(View v) {
		panel.grid.playNext();
	}

}
