/*
 * Shows hot emojis in a GifPanel with feed ads enabled, which is built and bound when the view is
 * created. Analytics page start and end follow the fragment being shown and hidden rather than
 * resumed and paused. refresh reloads the panel only while it exists, and onDestroy stops and
 * drops the panel, so later refresh calls do nothing.
 */
package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.fragment.BaseFragment;
import com.zenbedor.ui.preview.GifPanel;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门表情分类
 */
public class HotEmojiFragment extends BaseFragment {
	public final static String TAG = "HotEmojiFragment";

	View rootView;
	GifPanel emojiList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hotemoji_fragment, container, false);

		emojiList = new GifPanel("hot", EmojiFetcher.FetchType.HOT_ONE_CAT, null, null);
		emojiList.setFeedAdsEnabled(true);
		emojiList.bindView(rootView);
		return rootView;
	}

	@Override
	public void onShowFragment() {
		super.onShowFragment();
		MobclickAgent.onPageStart(TAG);
	}

	public void refresh() {
		if (emojiList != null)
			emojiList.refresh();
	}

	@Override
	public void onHideFragment() {
		super.onHideFragment();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		emojiList.stop();
		emojiList = null;
		super.onDestroy();
	}
}
