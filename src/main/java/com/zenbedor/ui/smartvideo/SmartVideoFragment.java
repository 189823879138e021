/*
 * Shows a VideoWaterfall feed of SMART_VIDEO items. onCreateView builds and binds the controller,
 * then starts loading with no channel. Resume and pause are forwarded to the controller and logged
 * as page start and end under FRAGMENT_TAG. onDestroy releases the controller and clears it.
 */
package com.zenbedor.ui.smartvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.Refreshable;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.waterfall.VideoWaterfall;

public class SmartVideoFragment extends Fragment implements Refreshable {
	public static final String FRAGMENT_TAG = "SmartVideoFragment";
	public static final int DEFAULT_INDEX = 0;
	VideoWaterfall feedController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smart_video_fragment, container, false);
		feedController = new VideoWaterfall();
		feedController.setConfig(null, 0);
		feedController.init(view);
		
		// setConfig and init run first, so the controller has its view before the load begins.
		feedController.load(EmojiFetcher.FetchType.SMART_VIDEO,null);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		feedController.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(FRAGMENT_TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		feedController.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(FRAGMENT_TAG);
	}

	@Override
	public void refresh() {
		// feedController is null before onCreateView and after onDestroy, so this check makes
		// refresh do nothing at those times.
		if (feedController != null) {
			feedController.refreshIfNeeded();
		}
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
		feedController.release();
		feedController = null;
	}
}
