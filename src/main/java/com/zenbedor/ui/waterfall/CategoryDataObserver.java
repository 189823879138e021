/*
 * Keeps a CategoryWaterfall's adapter in step with its emoji group. When a changed group has the
 * waterfall's category id, its items go into the adapter (reversed for the recent category) and
 * the list is redrawn. If the group has items, the preview listener then gets the first item and
 * the full list.
 */
package com.zenbedor.ui.waterfall;

import java.util.ArrayList;
import java.util.Collections;

import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.model.group.EmojiGroup;

    class CategoryDataObserver extends DataObserver {
    	final CategoryWaterfall owner;
    CategoryDataObserver(CategoryWaterfall waterfall) {
    	owner = waterfall;
	}
	@Override
	public void onGroupChanged(EmojiGroup group) {
		if (group.groupId.equals(owner.category)) {
			if ("ID_RECENT".equals(owner.category)) {
				ArrayList<EmojiItem> emojis = null;
				try {
					// A clone is reversed so the group's own list keeps its stored order; if
					// cloning throws an AssertionError the adapter keeps its old items.
					emojis = (ArrayList<EmojiItem>) group.getItems().clone();
				} catch (java.lang.AssertionError e) {
				}
				if (null != emojis) {
					Collections.reverse(emojis);
					owner.adapter.setItems(emojis);
				}
			} else {
				owner.adapter.setItems(group.getItems());
			}
			owner.adapter.notifyDataSetChanged();
			// The first item shown is selected: for the recent category, the newest one.
			if (null != owner.listener && !group.isEmpty()) {
				owner.listener.selectItem(owner.adapter.getItems().get(0));
				owner.listener.setItems(owner.adapter.getItems());
			}
		}
	}
}
