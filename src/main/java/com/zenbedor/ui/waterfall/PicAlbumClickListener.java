/*
 * Opens a picture album when a row is tapped. Unless the feed ad manager takes the tap, the
 * favorite flag is cleared; PicWaterfallPresenter sets that flag to mark new albums. The album is
 * then reported to ShareStats and shown in a FunnyPicFragment.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import android.widget.AdapterView;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.share.ShareStats;
import com.zenbedor.ui.image.FunnyPicFragment;
import com.zenbedor.ui.fragment.FragmentControl;

class PicAlbumClickListener implements AdapterView.OnItemClickListener {
	final PicWaterfallPresenter presenter;

	PicAlbumClickListener(PicWaterfallPresenter owner) {
		presenter = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's getItemAt(position) lookup may return null, which ErrorLog.assertTrue
		// records before the null check skips the click.
		EmojiCategory cat = (EmojiCategory) presenter.listView
				.getItemAt(position);
		ErrorLog.assertTrue(null != cat);
		if (cat != null
				&& !FeedAdManager.getInstance()
						.bindFeedAd(cat, view)) {
			// The list is redrawn only when the flag actually changes.
			if (cat.favorite) {
				cat.favorite = false;
				presenter.adapter.notifyDataSetChanged();
			}
			ShareStats.reportCat(cat);
			FunnyPicFragment f = FunnyPicFragment
					.newInstance(cat);
			FragmentControl.getInstance().showFragment(f, "FunnyPicFragment");
		}

	}

}
