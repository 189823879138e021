package com.zenbedor.ui.waterfall;

import android.view.View;

import com.b.a.a.a.d;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.config.ItemClickHandler;

     class CategoryItemClickListener implements d.c_2 {
    	final CategoryWaterfall owner;
		CategoryItemClickListener(CategoryWaterfall w) {
			owner = w;
		}

		@Override
		public void a(d<?> parent, View view, int position,
				long id) {
			EmojiItem item = (EmojiItem) owner.listView.m(position);
			// The handler sees the item before the null check, so it is called with null too.
			if (ItemClickHandler.getInstance().handle(item, view)
					|| null == item) {
				return;
			}
			if (owner.listener != null) {
				// Clicked positions include the header, so one is subtracted to get the item
				// index.
				owner.listener.selectItem(item, position - 1);
				owner.adapter.setSelectedIndex(position - 1);
			}
		}
	}
