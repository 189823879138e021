/*
 * Sends taps on a category waterfall to the preview listener, unless the feed ad manager takes the
 * tapped item or there is no item; the selection goes to both the listener and the adapter.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import android.widget.AdapterView;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.config.FeedAdManager;

     class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    	final CategoryWaterfall owner;
		CategoryItemClickListener(CategoryWaterfall waterfall) {
			owner = waterfall;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			EmojiItem item = (EmojiItem) owner.listView.getItemAt(position);
			if (FeedAdManager.getInstance().bindFeedAd(item, view)
					|| null == item) {
				return;
			}
			if (owner.listener != null) {
				// Adapter indices are one less than list positions, which count the header row;
				// CategoryWaterfall.selectNext adds the one back.
				owner.listener.selectItem(item, position - 1);
				owner.adapter.setSelectedPosition(position - 1);
			}
		}
	}
