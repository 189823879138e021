package com.zenbedor.base.uilib.swipeback.fragment;

import com.zenbedor.base.uilib.swipeback.SwipeBackLayout;

/**
 * Implemented by fragments that provide swipe-to-finish
 * functionality.
 */
public interface SwipeBackHost {
	/**
	 * @return the SwipeBackLayout associated with this fragment.
	 */
	public SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns the swipe gesture on or off; does nothing while no layout is attached.
     */
    public void setSwipeBackEnable(boolean enable);

	/**
	 * Finishes by scrolling the content view outside the screen.
	 */
    public void scrollToFinishActivity();

    /**
     * Closes the fragment without the scroll-out animation.
     */
    public void finishFragment();
}
