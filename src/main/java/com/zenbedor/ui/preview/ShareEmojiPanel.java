/*
 * Connects a PreviewPresenter and a VideoWaterfallController over one panel view. bindView creates
 * the presenter first, because the grid's constructor takes it, and then wires next_btn to
 * clickListener.
 */
package com.zenbedor.ui.preview;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher.FetchType;
import com.zenbedor.ui.waterfall.VideoWaterfallController;

public class ShareEmojiPanel {
	
	View view;
	String sourceTag; 
	FetchType source;
	VideoWaterfallController grid;
	PreviewPresenter presenter;
	String category;
	
	/**
	 * Set as next_btn's listener in bindView.
	 */
	public View.OnClickListener clickListener= new PreviewControllerDownloadCallback(this);
	
	/**
	 * sourceTag must be non-empty. It goes to the presenter, and category goes to the grid.
	 */
	public ShareEmojiPanel(String sourceTag, FetchType source,String category){
		
		ErrorLog.assertTrue(!TextUtils.isEmpty(sourceTag));
		
		this.sourceTag=sourceTag;
		this.source=source;
		this.category=category;
		
	}
    
	public void bindView(View panel){
		  view=panel;
		  presenter = new PreviewPresenter();
		  presenter.bindView(view,sourceTag);
		  grid=new VideoWaterfallController(source,category, presenter);
		  grid.init(view);
		  view.findViewById(R.id.next_btn).setOnClickListener(clickListener);
	}
	
	public void stop(){
		try{
		// Failures while stopping the grid are printed and ignored.
		if(grid!=null)grid.stopLoading(false);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	public void start(){
		// Does nothing before bindView has created the grid.
		if(grid!=null)grid.playNext();
	}
	
	public void refresh(){
		// Stops only the GIF and leaves the grid untouched; it needs bindView to have run first.
		presenter.stop();
	}

}
