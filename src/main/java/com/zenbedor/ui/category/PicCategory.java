/*
 * Shows a waterfall of picture albums for the keyword stored in the fragment's arguments. Each new
 * view gets a new presenter, which is released when the fragment is destroyed.
 */
package com.zenbedor.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.zenbedor.ui.waterfall.PicWaterfallPresenter;

/**
 * Picture albums of one keyword; a null keyword lists all albums.
 */
public class PicCategory extends SwipeFragment {

	PicWaterfallPresenter waterfall;

	public static PicCategory fromKeyword(String keyword) {
		PicCategory fragment = new PicCategory();
		Bundle args = new Bundle(1);
		// A null keyword is stored as is and read back as null in onCreateView.
		args.putString("keyword", keyword);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smart_video_fragment, container, false);
		// Relies on the arguments that fromKeyword sets.
		waterfall = new PicWaterfallPresenter(getArguments().getString("keyword"));
		waterfall.init(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released after the superclass teardown, then dropped so the fragment no longer holds the
		// presenter.
		waterfall.release();
		waterfall = null;
	}
}
