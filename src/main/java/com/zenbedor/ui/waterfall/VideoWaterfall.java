/*
 * Shows a paged video feed in an XListView. init must run before load, because load calls
 * refreshIfNeeded on the list, and release expects load to have run, because it clears the
 * loader's callback. load creates the loader for a fetch type and category. Each refresh asks the
 * loader for a page, and onResult parses the page into cards, replacing the list on the first page
 * and appending otherwise.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.util.PackInfo;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.CardParser;
import com.zenbedor.ui.cache.model.FeedPage;

import me.maxwin.view.XListView;

public class VideoWaterfall implements FetchCallbacks.Callback, XListView.IXListViewListener {
	XListView listView;
	SmartVideoAdapter adapter;
	FetchTask loader;

	boolean visible;

	AppConfigGuard config;
	int configIndex;
	boolean paused=false;

	public void setPaused(boolean value) {
		paused = value;
	}

	public void setConfig(AppConfigGuard guard, int index) {
		config = guard;
		configIndex = index;
	}

	public void load(EmojiFetcher.FetchType type, String catId) {
		loader = EmojiFetcher.createPageLoader(type, catId,this);
		refreshIfNeeded();
	}

	public void init(View view) {
		listView = (XListView) view.findViewById(R.id.waterfall_list);
		listView.setPullLoadEnable(false);
		PlayVideoClickListener clickListener = new PlayVideoClickListener(this);
		listView.setOnItemClickListener(clickListener);
		listView.setXListViewListener(this);
		adapter = new SmartVideoAdapter(view.getContext());
		listView.setAdapter(adapter);
	}

	public void release() {
		listView = null;
		adapter = null;
		loader.setCallback(null);
		loader = null;
	}

	@Override
	public void onFirstLayout() {
		refreshIfNeeded();
	}

	public void onResume() {
		visible = true;
		adapter.notifyDataSetChanged();
	}

	public void onPause() {
		visible = false;
	}

	public void refreshIfNeeded() {
		// Refreshing starts only when the header view has a height. onFirstLayout calls this
		// again, so whichever of load and first layout comes later can start the refresh, and
		// onRefresh ignores it while there is no loader.
		if (listView.getHeaderViewHeight() > 0) {
			listView.setRefreshing(true);
		}
	}
	@Override
	public void onRefresh(boolean readCache) {
		if (loader != null) {
			// A paused waterfall empties its list before fetching again, so old cards are not
			// shown while the new page loads.
			if(paused) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			listView.setRefreshTime(formatRefreshTime());
			loader.refresh(readCache);
		}
	}
	
	@Override
	public void onLoadMore() {
		if (loader != null && !loader.isRunning()) {
			// With no items there is no page to continue from, so the footer only stops its
			// loading state.
			if (adapter.getCount() == 0) {
				listView.setRefreshing(false);
			} else {
				loader.start();
			}
		}
	}
	@Override
	public void onResult(String origJson) {
		// The refresh and load-more indicators stop for every result, including empty ones.
		listView.stopRefresh();
		listView.stopLoadMore();

		if (loader != null) {
			if (TextUtils.isEmpty(origJson)) {
				Toaster.show(FetchCallbacks.ERROR_TEXT);
			} else {
				FeedPage page = CardParser
						.parseCards(origJson);
				// The page count is set even for an empty page, and an empty first page clears the
				// list before the error toast.
				loader.setPageCount(page.totalPage);

				if (loader.isFirstPage()) {
					resetTimeUtil();
					adapter.setItems(page.items);
				} else {
					adapter.append(page.items);
				}
				adapter.notifyDataSetChanged();

				listView.setPullLoadEnable(loader.hasMore());
				if (page.items.isEmpty()) {
					Toaster.show(FetchCallbacks.ERROR_TEXT);
				}
			}
		}
	}

	/**
	 * Set when a first page arrives; until then the refresh label shows the placeholder.
	 */
	PackInfo refreshTimeUtil;

	private void resetTimeUtil() {
		refreshTimeUtil = new PackInfo();
	}

	private String formatRefreshTime() {
		return (refreshTimeUtil != null) ? refreshTimeUtil.format("MM-dd HH:mm")
				: FetchCallbacks.PLACEHOLDER_TEXT;
	}
}
