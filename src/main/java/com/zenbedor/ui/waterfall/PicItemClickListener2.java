package com.zenbedor.ui.waterfall;

import android.view.View;

import com.b.a.a.a.d;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.config.ItemClickHandler;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.share.ShareStats;
import com.zenbedor.ui.detail.FunnyPicFragment;
import com.zenbedor.ui.nav.FragmentControl;

class PicItemClickListener2 implements d.c_2 {
	final PicWaterfallPresenter presenter;

	PicItemClickListener2(PicWaterfallPresenter p) {
		presenter = p;
	}

	@Override
	public void a(d<?> parent, View view, int position,
			long id) {
		// The list's m(position) lookup may return null, which ErrorLog.assertTrue records before the
		// null check skips the click.
		EmojiCategory cat = (EmojiCategory) presenter.listView
				.m(position);
		ErrorLog.assertTrue(null != cat);
		if (cat != null
				&& !ItemClickHandler.getInstance()
						.handle(cat, view)) {
			// Clearing the new flag redraws the list so its marker disappears.
			if (cat.favorite) {
				cat.favorite = false;
				presenter.adapter.notifyDataSetChanged();
			}
			ShareStats.logPicClick(cat);
			FunnyPicFragment f = FunnyPicFragment
					.newInstance(cat);
			FragmentControl.getInstance().showFragment(f, "FunnyPicFragment");
		}

	}

}
