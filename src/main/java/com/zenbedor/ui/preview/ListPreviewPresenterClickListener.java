/*
 * Dispatches clicks from the buttons bound in ListPreviewPresenter.bindView to the album share,
 * saving, sharing and full-screen actions. The recommend link is handled first because it acts on
 * the album rather than on an item. Every other action needs currentItem with its file on disk, so
 * clicks during a download only show a toast. Shares use MainActivity.getInstance() as their
 * context and pass sourceTag along.
 */
package com.zenbedor.ui.preview;

import android.view.View;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.share.EmojiShareController;
import com.zenbedor.share.ShareHelper.SharePlatform;
import com.zenbedor.share.ShareStats;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojiview.EmojiPagerFragment;
import com.zenbedor.ui.fragment.FragmentControl;

class ListPreviewPresenterClickListener implements View.OnClickListener{
	final  ListPreviewPresenter presenter;
	ListPreviewPresenterClickListener(ListPreviewPresenter presenter){this.presenter=presenter;}
	
	@Override
	public void onClick(final View view) {
		
		// With no album the link was hidden in bindView, but the null check still guards it.
		if(view.getId()==R.id.rec_emoji_package_to_circle){
			if(presenter.album!=null){
				ShareStats.reportCategoryShare("circle", presenter.album);
				 EmojiShareController.getInstance().shareCategory(MainActivity.getInstance(), SharePlatform.SP_CIRCLE, presenter.album,presenter.sourceTag);
			}
			return;
		}
		if(presenter.currentItem==null || !FileUtil.isFileExists(presenter.currentItem.path)){
			Toaster.show("等等，图片还没下载完");
			return;
		}
		switch(view.getId()){
		case R.id.save_to_piclib_btn:
			if(presenter.currentItem!=null){
				DownloadManager.getInstance().saveEmoji(presenter.currentItem, presenter.sourceTag);
				Toaster.show("表情已收藏\r\n图片已保存(手机相册->表情豆豆)");
				// The "preview" label tells these stats apart from the hot-share panel's.
				ShareStats.reportSave("preview");
			}
			break;
		case R.id.qq_share:
			  EmojiShareController.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_QQ, presenter.currentItem, presenter.sourceTag);
			break;
		case R.id.weixin_share:
			 EmojiShareController.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_WEIXIN, presenter.currentItem, presenter.sourceTag);
			break;
		case R.id.more_share:
			 EmojiShareController.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_ALL, presenter.currentItem, presenter.sourceTag);
			break;
		case R.id.gif_view:
		// Both the preview tap and the button open the pager over the whole list at the current
		// position; the stats record which one was used.
		case R.id.to_full_screen:
			EmojiPagerFragment fragment =  EmojiPagerFragment.newInstance();
			fragment.setEmojis(presenter.items, presenter.position);
			FragmentControl.getInstance().showFragment(fragment, EmojiPagerFragment.TAG);
			ShareStats.reportFullScreen(view.getId()==R.id.gif_view?"gifView":"button","preview");
			break;		
		}
		
	}

}
