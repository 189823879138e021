/*
 * Shows one EmojiCategory's pictures in a swipeable page. newInstance stores the category in the
 * arguments, and onCreateView reads it back, puts its author in the header and hands the inflated
 * view to a FunnyPicController. Analytics page views start and end with the shown and hidden
 * callbacks. The return button closes the page through FragmentControl.
 */
package com.zenbedor.ui.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.zenbedor.ui.waterfall.FunnyPicController;

import java.io.Serializable;

public class FunnyPicFragment extends SwipeFragment {

	public static final String FRAGMENT_TAG = "FunnyPicFragment";

	EmojiCategory category;

	private FunnyPicController waterfall;

	/**
	 * A null category leaves the fragment without arguments; onCreateView then has no category
	 * when it sets the title, so callers must pass one.
	 */
	public static final FunnyPicFragment newInstance(EmojiCategory emoji) {
		final FunnyPicFragment fragment = new FunnyPicFragment();
		if (emoji != null) {
			final Bundle args = new Bundle(1);
			args.putSerializable("catItem", emoji);
			fragment.setArguments(args);
		}
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		Bundle data = getArguments();
		if (data != null) {
			Serializable catdata = data.getSerializable("catItem");
			if (catdata != null) {
				this.category = (EmojiCategory)catdata;
			}
		}
		
		View rootView = inflater.inflate(R.layout.funny_pic_fragment, container, false);
		rootView.findViewById(R.id.returnbtn).setOnClickListener(returnClickListener);
		{
			((TextView)rootView.findViewById(R.id.headtitle)).setText(this.category.author);
		}
		
		{
			// A new controller is created on each onCreateView; the one before it, and the last one
			// in onDestroy, are released.
			if (waterfall != null) {
				waterfall.release();
			}
			waterfall = new FunnyPicController(this.category);
			waterfall.init(rootView);
		}
	
		return rootView;
	}
	
	
	@Override
	public void onFragmentShown() {
		super.onFragmentShown();
		// Paired with the call in onFragmentHidden under the same tag. SwipeFragment's shown
		// guard makes each show match exactly one hide.
		com.umeng.analytics.MobclickAgent.onPageStart(FRAGMENT_TAG);
	}

	@Override
	public void onFragmentHidden() {
		super.onFragmentHidden();
		com.umeng.analytics.MobclickAgent.onPageEnd(FRAGMENT_TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (waterfall != null) {
			waterfall.release();
		}
		waterfall = null;
	}

	/**
	 * Built along with the instance, before onCreateView, so it is ready when the return button's
	 * listener is set.
	 */
	View.OnClickListener returnClickListener = new ReturnClickHandler(this);
	
}
