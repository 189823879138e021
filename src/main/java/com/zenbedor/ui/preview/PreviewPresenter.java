/*
 * Preview presenter for the share panel. It behaves like ListPreviewPresenter, with no album link,
 * and adds a closable top panel. selectItem shows a file already on disk or downloads it through
 * ImageLoader, and PreviewPresenterDownloadCallback finishes the download path.
 * PreviewPresenterClickListener reads the current item, list, position, sourceTag and topPanel
 * from here. bindView must run first, because every other method looks up views under rootView.
 */
package com.zenbedor.ui.preview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.image.ImageLoader.ImageLoadCallback;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.ShareStats;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.gif.GifView;

import java.util.ArrayList;
import java.util.List;

public class PreviewPresenter  implements PreviewDataListener{

	/**
	 * topPanel may be null when the layout has none; the close handler checks for that.
	 */
	View rootView,topPanel;
	
	List<EmojiItem> items = new ArrayList<EmojiItem>();
	/**
	 * -1 while nothing is selected; it is the pager's start index.
	 */
	int position = -1;
	private final String downloadFailedText = "下载失败";
	private final String loadingText = "努力加载中...";
	public View.OnClickListener clickListener = new PreviewPresenterClickListener(this);
	String sourceTag;
	EmojiItem currentItem;
	
	public void bindView(View root,String tag) {
		rootView = root;
		this.sourceTag = tag;
		topPanel = root.findViewById(R.id.top_panel);
		rootView.findViewById(R.id.save_to_piclib_btn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.to_full_screen).setOnClickListener(clickListener);
		rootView.findViewById(R.id.qq_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.weixin_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.more_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.toppanel_close).setOnClickListener(clickListener);
		// All seven buttons share one listener, which tells them apart by view id.
		rootView.findViewById(R.id.gif_view).setOnClickListener(clickListener);
	}

	public  void stop() {
		// Exceptions, such as rootView still being null before bindView, are printed and ignored.
		try{	
			GifView gif = (GifView) rootView.findViewById(R.id.gif_view);
			gif.stopPlay();
		}catch(Exception e){
          e.printStackTrace();
		}
		
	}
	
	void showItem(GifView gif,EmojiItem item) {
		ErrorLog.assertTrue(item.path!=null,"item path is null");
		ErrorLog.assertTrue(FileUtil.isFileExists(item.path),item.path+" file not exists");
		// Hides the loading text first; a GIF plays, and any other file is decoded to a bitmap,
		// keeping the old image if decoding fails.
		setDownloadState(false,null);
		if (item.path != null && FileUtil.isFileExists(item.path)) {
			if (item.isGif()) {
				gif.setGifImage(item.path);
				gif.play();
			}  else {
				Bitmap b = BitmapUtil.decodeFile(item.path, false);
				if(b!=null) gif.setOtherImage(b);
			}
			// Reported only when the file was present.
			ShareStats.reportEmojiSelect(item, sourceTag);
		}
	}
	
	ImageLoadCallback downloadCallback = new PreviewPresenterDownloadCallback(this);


	
	@Override
	public void selectItem(EmojiItem item) {
		// Callers without a position get 0.
		selectItem(item,0);
	}

	
	@Override
	public void selectItem(EmojiItem item, int position) {
		// A null item resets the selection and shows the loading bitmap.
		if(item==null){
			currentItem = null;
			this.position = -1;
			GifView gif = (GifView)rootView.findViewById(R.id.gif_view);
			gif.setOtherImage(FragmentControl.getInstance().getLoadingBitmap());
		}else if(!item.equals(currentItem)){
			currentItem = item;
			this.position = position;
			setDownloadState(true,loadingText);
			GifView gif = (GifView)rootView.findViewById(R.id.gif_view);
			if(FileUtil.isFileExists(currentItem.path)){
				showItem(gif,currentItem);
			}else{
				// The GifView is passed as the container and comes back to the callback.
				ImageLoader.request(currentItem.url, downloadCallback, gif, false,null);
			}
		}
	}
	void setDownloadState(boolean show,String msg){
		TextView view = (TextView)rootView.findViewById(R.id.download_pic_state);
		if(view!=null){
			view.setVisibility(show?View.VISIBLE:View.GONE);
			// Text changes only when showing with a message, so show true with null keeps the last
			// text.
			if(msg!=null&&show){
				view.setText(msg);
			}
		}
	}


	@Override
	public void setItems(List<EmojiItem> items) {
		// Keeps its own copy, later handed to the full-screen pager.
		this.items.clear();
		this.items.addAll(items);
	}

	

}
