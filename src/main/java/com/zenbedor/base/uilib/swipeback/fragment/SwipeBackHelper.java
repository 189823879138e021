/*
 * Inflates the swipe-back layout for one SwipeBackFragment, hands the fragment to it through
 * attachToFragment, and keeps the layout for lookups. attachSwipeBackLayout must run first; until
 * then the getter and findViewById both return null.
 */
package com.zenbedor.base.uilib.swipeback.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.zenbedor.base.uilib.swipeback.SwipeBackLayout;
import com.zenbedor.emojiking.R;

public class SwipeBackHelper {
	private SwipeBackLayout mSwipeBackLayout;
    private SwipeBackFragment fragment;

	public SwipeBackHelper(SwipeBackFragment fragment) {
        this.fragment = fragment;
	}

	public void attachSwipeBackLayout() {
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.swipeback_layout, null);
		mSwipeBackLayout.attachToFragment(fragment);
	}

	public View findViewById(int id) {
		if (mSwipeBackLayout != null) {
			return mSwipeBackLayout.findViewById(id);
		}
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

}
