/*
 * Shows emojis shared by users in a ShareEmojiPanel for the hot-share feed, created with an empty
 * third argument and bound when the view is created. Analytics page start and end are tied to
 * resume and pause, and onDestroy stops the panel if one was ever built.
 */
package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.preview.ShareEmojiPanel;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户分享的表情
 */
public class HotShareEmojiFragment extends Fragment {
	public final static String TAG = "HotShareEmojiFragment";
	public final static int TAB_ID = 3;

	View rootView;
	ShareEmojiPanel shareList;

	EmojiFetcher.FetchType catType;
	String title;
	String label;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.hotshare_fragment, container, false);

		shareList = new ShareEmojiPanel("HOT_SHARE", EmojiFetcher.FetchType.HOT_SHARE, "");
		shareList.bindView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check covers a fragment destroyed before its view was ever created.
		if (shareList != null)
			shareList.stop();
	}
}
