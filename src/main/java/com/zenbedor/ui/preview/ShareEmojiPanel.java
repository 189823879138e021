package com.zenbedor.ui.preview;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher.FetchType;
import com.zenbedor.ui.waterfall.VideoWaterfallController;

/**
 * Preview panel pairing a PreviewPresenter with a video waterfall grid. Both are created in
 * bindView.
 */
public class ShareEmojiPanel {
	
	View view;
	String path; 
	FetchType source;
	VideoWaterfallController grid;
	PreviewPresenter presenter;
	String tag;
	
	public View.OnClickListener clickListener= new PreviewControllerDownloadCallback(this);
	
	/**
	 * type must be non-empty. It becomes the presenter's tag, and cate goes to the grid.
	 */
	public ShareEmojiPanel(String type, FetchType source,String cate){
		
		ErrorLog.assertTrue(!TextUtils.isEmpty(type));
		
		this.path=type;
		this.source=source;
		this.tag=cate;
		
	}
    
	public void bindView(View panel){
		  view=panel;
		  presenter = new PreviewPresenter();
		  presenter.bindView(view,path);
		  grid=new VideoWaterfallController(source,tag, presenter);
		  grid.init(view);
		  view.findViewById(R.id.next_btn).setOnClickListener(clickListener);
	}
	
	/**
	 * Does nothing before bindView. Grid errors are only printed.
	 */
	public void stop(){
		try{
		if(grid!=null)grid.stopLoading(false);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	public void start(){
		if(grid!=null)grid.playNext();
	}
	
	public void refresh(){
		presenter.stop();
	}

}
