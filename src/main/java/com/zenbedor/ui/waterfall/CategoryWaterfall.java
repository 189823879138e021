/*
 * Shows one emoji category in an XListView with pulling turned off and feeds the preview listener.
 * init must run before setVisible, selectNext or release, because it creates the list and adapter.
 * It fills the adapter from the download manager's group, attaches a CategoryDataObserver for
 * later group changes and selects the first item. release detaches that observer and drops the
 * view references.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.preview.PreviewDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.maxwin.view.XListView;

public class CategoryWaterfall  {
    XListView listView;
    WaterfallAdapter adapter;
    PreviewDataListener listener;
    String category;
    boolean visible;
    
public CategoryWaterfall(PreviewDataListener dataListener, String groupId) {
	listener = dataListener;
	category = groupId;
}
    
    public void setVisible(boolean shown) {
    	visible = shown;
    	adapter.setVisible(visible);
    }
    
/**
 * Created with the object so that the same instance is attached in init and detached in release.
 */
DataObserver dataObserver = new CategoryDataObserver(this);

public void init(View view) {
	listView = (XListView) view.findViewById(R.id.waterfall_list);
	listView.setPullLoadEnable(false);
	listView.setPullRefreshEnable(false);
	listView.setAlwaysDrawnWithCacheEnabled(true);
	CategoryItemClickListener clickListener=new CategoryItemClickListener(this);
	listView.setOnItemClickListener(clickListener);
	adapter = new WaterfallAdapter(view.getContext(),false);
	listView.setAdapter(adapter);
	
	EmojiGroup group = DownloadManager.getInstance().getGroup(category);
	// Without a group for the category, setCategory and setItems are skipped, and the adapter
	// keeps what it was created with.
	if (null != group) {
		adapter.setCategory(category);
		if ("ID_RECENT".equals(category)) {
			// show the most recent items first
			ArrayList<EmojiItem> emojis = null;
			try {
				// Cloning leaves the group's list in its stored order; if it throws an
				// AssertionError no items are set.
				emojis = (ArrayList<EmojiItem>) group.getItems().clone();
			} catch (java.lang.AssertionError e) {
			}
			if (null != emojis) {
				Collections.reverse(emojis);
				adapter.setItems(emojis);
			}
		} else {
			adapter.setItems(group.getItems());
		}
	}

	adapter.notifyDataSetChanged();
	EventBus.getInstance().attach(EventType.OBSERVER_LIST, dataObserver);
	
	List<EmojiItem> items = adapter.getItems();
	if (null != listener && null != items && !items.isEmpty()) {
		listener.selectItem(items.get(0));
		listener.setItems(items);
	}
}

 public void selectNext() {
	if (listView.getAdapter().getCount() == 0) {
		return;
	}

	// Wraps after the last item: with 5 items and index 4 selected, index becomes 5, resets to 0,
	// and is read from list position 1.
	int index = adapter.getSelectedPosition() + 1;
	if (index >= adapter.getCount()) {
		index = 0;
	}
	// list positions are shifted by the header view
	EmojiItem picked = (EmojiItem) listView.getItemAt(index + 1);
	if (null == picked)
		return;
	// Without a listener the selection does not move.
	if (listener != null) {
		listener.selectItem(picked, index);
		adapter.setSelectedPosition(index);
	}
}

 public void release() {
	EventBus.getInstance().detach(EventType.OBSERVER_LIST,
			dataObserver);
	listView = null;
	adapter = null;
}

}
