/*
 * Shows the item a grid selects in the panel's GifView and wires the panel's buttons to
 * ListPreviewPresenterClickListener. selectItem records the item and its position, then shows the
 * file at once if it is on disk. Otherwise it asks ImageLoader for it, and
 * ListPreviewPresenterDownloadCallback calls showItem when the matching URL arrives. The listener
 * reads currentItem, items, position, album and sourceTag straight from this class. bindView must
 * run before selectItem, stop or setDownloadState, since they look up views under rootView.
 */
package com.zenbedor.ui.preview;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.image.ImageLoader.ImageLoadCallback;
import com.zenbedor.base.model.EmojiCategory;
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

public class ListPreviewPresenter  implements PreviewDataListener{
	
	View rootView;
	List<EmojiItem> items = new ArrayList<EmojiItem>();
	/**
	 * -1 while nothing is selected; it is handed to the full-screen pager as the start index.
	 */
	int position = -1;
	private final String downloadFailedText = "下载失败";
	private final String loadingText = "努力加载中...";
	EmojiCategory album;
	public View.OnClickListener clickListener = new ListPreviewPresenterClickListener(this);
	String sourceTag;
	/**
	 * Compared with equals in selectItem; the download callback fills in its path.
	 */
	EmojiItem currentItem;
	
	public void bindView(View root,String tag,EmojiCategory album) {
		rootView = root;
		this.sourceTag = tag;
		this.album=album;
		
		rootView.findViewById(R.id.save_to_piclib_btn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.to_full_screen).setOnClickListener(clickListener);
		rootView.findViewById(R.id.gif_view).setOnClickListener(clickListener);
		rootView.findViewById(R.id.weixin_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.qq_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.more_share).setOnClickListener(clickListener);
		
		TextView bt=(TextView)rootView.findViewById(R.id.rec_emoji_package_to_circle);
		// With no album there is nothing to recommend, so the link is hidden; otherwise it is
		// underlined and clickable.
		if(album==null){
			bt.setVisibility(View.GONE);
		}else{
			bt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			bt.setOnClickListener(clickListener);
		}
	}

	public  void stop() {
		// Any exception, such as rootView still being null before bindView, is printed and
		// ignored.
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
		// Hides the loading text before showing; a failed bitmap decode leaves the previous image.
		setDownloadState(false,null);
		if (FileUtil.isFileExists(item.path)) {
			if (item.isGif()) {
				gif.setGifImage(item.path);
				gif.play();
			} else {
				Bitmap b = BitmapUtil.decodeFile(item.path, false);
				if(b!=null) gif.setOtherImage(b);
			}
			// Reported only when the file was there to show.
			ShareStats.reportEmojiSelect(item, sourceTag);
		}
	}

	/**
	 * One shared callback serves every request, telling the results apart by URL.
	 */
	ImageLoadCallback downloadCallback = new ListPreviewPresenterDownloadCallback(this);
	
	
	@Override
	public void selectItem(EmojiItem item, int position) {
		// A null item clears the selection and shows the loading bitmap from FragmentControl.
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
				// The GifView goes along as the container and comes back to the callback.
				ImageLoader.request(currentItem.url, downloadCallback, gif, false,null);
			}
		}
	}

	void setDownloadState(boolean show,String msg){
		TextView view = (TextView)rootView.findViewById(R.id.download_pic_state);
		if(view!=null){
			view.setVisibility(show?View.VISIBLE:View.GONE);
			// Text changes only when showing with a message, so show true with null keeps the last
			// text. A layout without this view is skipped.
			if(msg!=null&&show){
				view.setText(msg);
			}
		}
	}

	@Override
	public void selectItem(EmojiItem item) {
		// Callers without a position get 0.
		selectItem(item,0);
	}

	@Override
	public void setItems(List<EmojiItem> items) {
		// Copies into its own list, which the full-screen pager is later given.
		this.items.clear();
		this.items.addAll(items);
	}

}
