package com.zenbedor.ui.preview;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.ui.cache.EmojiFetcher.FetchType;
import com.zenbedor.ui.waterfall.EmojiGridController;

/**
 * Preview panel pairing a ListPreviewPresenter with a waterfall grid. Neither exists until
 * bindView.
 */
public class GifPanel {
	
	View view;
	String path; 
	FetchType source;
	EmojiCategory album;
	EmojiGridController grid;
	ListPreviewPresenter presenter;
	String tag;
	
	boolean animated;
	
	public View.OnClickListener clickListener= new PreviewControllerClickListener(this);
	
	/**
	 * type must be non-empty. It becomes the presenter's source tag, while cate goes to the grid.
	 */
	public GifPanel(String type, FetchType source,String cate,EmojiCategory album){
		
		ErrorLog.assertTrue(!TextUtils.isEmpty(type));
		
		this.path=type;
		this.source=source;
		this.tag=cate;
		this.album=album;
		
		this.animated=false;
		
	}
	
	/**
	 * Read only when bindView builds the grid, so set it before binding.
	 */
	public void setAnimated(boolean b){
		this.animated=b;
	}
    
	public void bindView(View panel){
		  view=panel;
		  presenter = new ListPreviewPresenter();
		  presenter.bindView(view,path, album);
		  grid=new EmojiGridController(source,tag, presenter,animated);
		  grid.init(view);
	}
	
	/**
	 * Also releases the grid, so a late result of this panel's fetch does not reach the views that
	 * a newer panel has bound.
	 */
	public void stop(){
		try{
		if(grid!=null)grid.stopLoading(false);
		if(grid!=null)grid.release();
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	public void start(){
		if(grid!=null)grid.playNext();
	}
	
	/**
	 * Needs bindView first, since presenter is created there. Stops the GIF and reloads the grid
	 * from the server, skipping the cached page, so a random list gets a new set.
	 */
	public void refresh(){
		presenter.stop();
		grid.onRefresh(false);
	}

}
