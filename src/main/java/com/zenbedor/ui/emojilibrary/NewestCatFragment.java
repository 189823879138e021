/*
 * Shows the newest categories in a waterfall list as the pager tab with id 2. onCreateView builds
 * a WaterfallController, configures it with an AppConfigGuard under its own key and with the tab
 * id, attaches it to the view and starts a NEWEST_CATS load. Resume and pause go to the controller
 * and are reported to Umeng analytics as page start and end under PAGE_NAME.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.waterfall.AppConfigGuard;
import com.zenbedor.ui.waterfall.WaterfallController;
import com.umeng.analytics.MobclickAgent;

public class NewestCatFragment extends Fragment implements Refreshable {
	public static final String PAGE_NAME = "NewestCatFragment";
	public static final int TAB_ID = 2;

	WaterfallController waterfall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hot_cat_fragment,container, false);

		waterfall = new WaterfallController();
		waterfall.configure(new AppConfigGuard("newest_cat_last_id"),TAB_ID);
		waterfall.attach(rootView);
		waterfall.load(EmojiFetcher.FetchType.NEWEST_CATS, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		waterfall.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		waterfall.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		waterfall.destroy();
		waterfall = null;
	}

	@Override
	public void refresh() {
		// The controller is null before onCreateView and after onDestroy, and a refresh at those
		// times is ignored.
		if(waterfall!=null)
			waterfall.refresh();
	}
}
