/*
 * Hosts a LocalVideoWaterfall in the shared smart-video layout. onCreateView builds, configures,
 * binds and refreshes it. The resume and pause callbacks forward to it and report page start and
 * end to the analytics agent under FRAGMENT_TAG. onDestroy releases it and drops the reference.
 */
package com.zenbedor.ui.smartvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.Refreshable;
import com.zenbedor.ui.waterfall.LocalVideoWaterfall;

public class SmartVideoBeautyFragment extends Fragment implements Refreshable {
	public static final String FRAGMENT_TAG = "SmartVideoBeautyFragment";
	public static final int DEFAULT_INDEX = 0;
	LocalVideoWaterfall beautyController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smart_video_fragment, container, false);
		beautyController = new LocalVideoWaterfall();
		beautyController.setConfig(null, 0);
		beautyController.init(view);
		
		// Runs once at view creation, after setConfig and init, so loading begins as soon as the
		// view exists.
		beautyController.onRefresh();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment lifecycle runs onCreateView before onResume, so beautyController is already
		// set here.
		beautyController.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(FRAGMENT_TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		beautyController.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(FRAGMENT_TAG);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		beautyController.release();
		// Nulling after release leaves no reference to the released controller.
		beautyController = null;
	}
}
