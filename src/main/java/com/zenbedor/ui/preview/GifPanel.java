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
	String sourceTag; 
	FetchType source;
	EmojiCategory album;
	EmojiGridController grid;
	ListPreviewPresenter presenter;
	String category;
	
	boolean feedAdsEnabled;
	
	public View.OnClickListener clickListener= new PreviewControllerClickListener(this);
	
	/**
	 * sourceTag must be non-empty. It goes to the presenter, while category goes to the grid.
	 */
	public GifPanel(String sourceTag, FetchType source,String category,EmojiCategory album){
		
		ErrorLog.assertTrue(!TextUtils.isEmpty(sourceTag));
		
		this.sourceTag=sourceTag;
		this.source=source;
		this.category=category;
		this.album=album;
		
		this.feedAdsEnabled=false;
		
	}
	
	/**
	 * Read only when bindView builds the grid, so set it before binding.
	 */
	public void setFeedAdsEnabled(boolean enabled){
		this.feedAdsEnabled=enabled;
	}
    
	public void bindView(View panel){
		  view=panel;
		  presenter = new ListPreviewPresenter();
		  presenter.bindView(view,sourceTag, album);
		  grid=new EmojiGridController(source,category, presenter,feedAdsEnabled);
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
