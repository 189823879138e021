/*
 * Shows the hot-categories tab as a waterfall that is configured with this tab's id and loaded
 * when the view is created. The controller follows the fragment: it is resumed and paused along
 * with it, alongside page-start and page-end analytics. It is released in onDestroy and refreshed
 * on request, and the null left by onDestroy turns a late refresh into a no-op.
 */
package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.Refreshable;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.waterfall.WaterfallController;
import com.umeng.analytics.MobclickAgent;

public class HotCatFragment extends Fragment implements
		Refreshable {
	public final static String TAG = "HotCatFragment";
	public final static int TAB_ID = 1;

	WaterfallController waterfall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.hot_cat_fragment, container, false);

		// A view made again, as in a pager, replaces the earlier controller, which is released.
		if (waterfall != null) {
			waterfall.destroy();
		}
		waterfall = new WaterfallController();

		waterfall.configure(null, TAB_ID);

		waterfall.attach(view);
		// HOT_CATS needs no category title, so the title argument is null.
		waterfall.load(EmojiFetcher.FetchType.HOT_CATS, null);

		return view;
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
	}

	@Override
	public void refresh() {
		if (waterfall != null)
			waterfall.refresh();
	}
}
