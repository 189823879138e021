/*
 * Shows the emoji library tab: a grid of top-level categories filled by a page loader, and a
 * waterfall that shows the second-level items of the chosen category. onCreateView starts both
 * loads. onResult parses the category page into the grid adapter and switches between the grid and
 * the refresh button; that button, like refresh(), loads the categories again. onDestroy releases
 * the waterfall and unhooks the loader's callback, and the null loader left behind tells a late
 * onResult not to touch the views.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.SearchResult;
import com.zenbedor.ui.waterfall.WaterfallController;
import com.umeng.analytics.MobclickAgent;

public class EmojiLibraryFragment extends Fragment implements FetchCallbacks.Callback,
		Refreshable {
	public final static String TAG = "EmojiLibraryFragment";
	public final static int TAB_ID = 0;

	FetchTask loader;

	WaterfallController waterfall;
	GridView categoryGrid;
	CatTipAdapter categoryAdapter;
	AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);

	View refreshButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.emoji_library_fragment,
				container, false);

		waterfall = new WaterfallController();
		waterfall.setMode(true);

		waterfall.attach(rootView);
		// The waterfall starts on a fixed second-level category before the user picks one in the
		// grid.
		waterfall.load(EmojiFetcher.FetchType.CAT_L2, "938");

		categoryGrid = (GridView) rootView.findViewById(R.id.top_category_list);
		categoryAdapter = new CatTipAdapter();
		categoryGrid.setAdapter(categoryAdapter);
		categoryGrid.setOnItemClickListener(itemClickListener);

		// Emoji reload button
		refreshButton = rootView.findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		loadCategories();
		return rootView;
	}

	final void loadCategories() {
		loader = EmojiFetcher.createPageLoader(EmojiFetcher.FetchType.CAT_L1, null, this);
		loader.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		waterfall.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		waterfall.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		waterfall.destroy();
		waterfall = null;
		categoryGrid = null;
		categoryAdapter = null;
		refreshButton = null;
		// Clearing the callback keeps a load that is still running from calling back into this
		// destroyed fragment.
		loader.setCallback(null);
		loader = null;
	}

	@Override
	public void onResult(String result) {
		// An empty or null result counts as a failed load: a toast is shown and the grid's items
		// stay unchanged.
		if (TextUtils.isEmpty(result)) {
			Toaster.show("(~_~;)");
		} else {
			if (loader != null) {
				// Update the list
				SearchResult res = EmojiSearch.parseSearchPage(result);
				// A parsed page with no items keeps whatever the grid already holds rather than
				// clearing it.
				if (!res.items.isEmpty()) {
					categoryAdapter.setItems(res.items);
				}
			}
		}
		// Update the empty views, also after a failed load so the refresh button comes back over an
		// empty grid; not once the fragment is destroyed.
		if (loader != null)
			updateEmptyViews(categoryAdapter.getCount() > 0);
	}

	/**
	 * Shows exactly one of the grid and the refresh button; INVISIBLE rather than GONE keeps the
	 * hidden view's layout space reserved.
	 */
	void updateEmptyViews(boolean hasContent) {
		if (refreshButton != null)
			refreshButton.setVisibility(hasContent ? View.INVISIBLE : View.VISIBLE);

		if (categoryGrid != null)
			categoryGrid.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void refresh() {
		loadCategories();
		if (waterfall != null)
			waterfall.refresh();
	}
}
