package com.zenbedor.ui.preview;

import android.view.View;

class PreviewControllerDownloadCallback implements View.OnClickListener {
	
	final ShareEmojiPanel presenter;
	
	PreviewControllerDownloadCallback(ShareEmojiPanel presenter){
		this.presenter=presenter;
	}

	/**
	 * Shows the next grid item. grid is set only by ShareEmojiPanel.bindView.
	 */
	@Override
	public void onClick(View v) {
		presenter.grid.playNext();
	}

}
