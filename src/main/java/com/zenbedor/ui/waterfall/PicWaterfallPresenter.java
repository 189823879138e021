/*
 * Drives a paged list of picture albums. init picks a loader for all albums or, given a keyword,
 * for one category, and wires the XListView's pull callbacks to this presenter. Refresh and
 * load-more ask the loader for pages. onResult parses each page, replacing the items on the first
 * page or appending later ones, and marks new albums against the last seen id kept in preferences.
 * release detaches this presenter from the loader before dropping it.
 */
package com.zenbedor.ui.waterfall;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.ParseUtils;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.CategoryList;

import me.maxwin.view.XListView;

public class PicWaterfallPresenter implements FetchCallbacks.Callback ,XListView.IXListViewListener{
	XListView listView;
	PicListAdapter adapter;
	FetchTask loader;
	String keyword;
	
	public PicWaterfallPresenter(String key) {
		keyword = key;
	}

	public void init(View view) {
		if (TextUtils.isEmpty(keyword)) {
			loader = EmojiFetcher.createPageLoader(EmojiFetcher.FetchType.DUOWAN_PIC, null,this);
		} else {
			loader = EmojiFetcher.createPageLoader(EmojiFetcher.FetchType.DUOWAN_PIC_CAT, keyword,this);
		}
		listView = (XListView) view.findViewById(R.id.waterfall_list);
		listView.setPullLoadEnable(true);
		PicAlbumClickListener clickListener=new PicAlbumClickListener(this);
		listView.setOnItemClickListener(clickListener);
		listView.setXListViewListener(this);
		adapter = new PicListAdapter(view.getContext());
		listView.setAdapter(adapter);
	}

	public void release() {
		listView = null;
		adapter = null;
		if (loader != null) {
			loader.setCallback(null);
		}
		loader = null;
	}


	@Override
	public void onFirstLayout() {
		listView.setRefreshing(true);
	}

	@Override
	public void onRefresh(boolean readCache) {
		if (loader != null) {
			// The label shows when a first page last arrived, or a placeholder before any has.
			listView.setRefreshTime(formatRefreshTime());
			loader.refresh(readCache);
		}
	}
	@Override
	public void onLoadMore() {
		if (loader != null && !loader.isRunning()) {
			// An empty list has no next page to ask for: the footer just stops loading.
			if (adapter.getCount() == 0) {
				listView.setRefreshing(false);
			} else {
				loader.start();
			}
		}
	}
	@Override
	public void onResult(String origJson) {
		if (loader != null) {
			// Refresh and load-more stop on every result, failed or empty ones too.
			listView.stopRefresh();
			listView.stopLoadMore();
			if (TextUtils.isEmpty(origJson)) {
				// An empty response only shows a toast.
				Toaster.show(FetchCallbacks.ERROR_TEXT);
			} else {
				CategoryList page = EmojiSearch.parseCategoryPage(origJson);
				// An empty page changes nothing else, including the pull-load state.
				if (!page.items.isEmpty()) {
					loader.setPageCount(page.totalPage);

					if (loader.isFirstPage()) {
						resetTimeUtil();
						// Each keyword keeps its own last seen id; no keyword gives the key suffix
						// "null".
						String kuayue_picid_key = "update_picid"+keyword;
						int oldid = PrefsUtil.getInt("appconfig", kuayue_picid_key, 0);
						// A stored id of 0 means nothing is stored yet. The first item's parsed
						// title becomes the baseline, and nothing is marked.
						if (oldid!=0) {
							if (page.items.size()!=0) {
								// oldid is passed as the second argument, so a title that yields
								// oldid counts as not newer and nothing is stored.
								int newid = ParseUtils.parseInt(page.items.get(0).title,oldid);
								if (oldid < newid) {
									PrefsUtil.setInt("appconfig", kuayue_picid_key, newid,false);
									// mark the items newer than the last seen id
									for (int k = 0; k < Math.min(10,page.items.size()) ; ++k) {
										EmojiCategory item=page.items.get(k);
										if (ParseUtils.parseInt(item.title,oldid)>oldid) {
											item.favorite = true;
										}else {
											break;
										}
									}
								}
							}
						
						}else {
							if (page.items.size()!=0) {
								PrefsUtil.setInt("appconfig", kuayue_picid_key, ParseUtils.parseInt(page.items.get(0).title,oldid),false);
							}
						}
						
						adapter.setItems(page.items);
					} else {
						adapter.append(page.items);
					}
					adapter.notifyDataSetChanged();

					// Load-more is offered only while the loader reports more pages.
					listView.setPullLoadEnable(loader.hasMore());
				}
			}
		}
	}

	/**
	 * Set when a first page arrives, and null until then.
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
