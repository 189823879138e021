/*
 * Pager of welcome pages with a row of indicator dots and a skip view. The constructor builds one
 * ImageView per entry of PAGE_IMAGES and binds the dots to the first children of the container's
 * ll layout. As pages are selected, the dot for the current page is disabled and the others are
 * enabled, and the skip view shows only on the last page. A click on the skip view hides the
 * container through SkipClickListener.
 */
package com.zenbedor.emojiking;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class WelcomePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	/**
	 * Its length sets the page and dot counts: four here, so indices 0 to 3, and the skip view
	 * shows on page 3.
	 */
	private static final int[] PAGE_IMAGES = { R.drawable.welcome,
			R.drawable.welcome, R.drawable.welcome, R.drawable.welcome };

	private ArrayList<View> pageViews;

	private View clickInView;

	private ImageView[] dots;

	private int currentPage;

	/**
	 * Package-visible so SkipClickListener can hide it and set it to null.
	 */
	View container;

	public WelcomePagerAdapter(View container) {
		this.pageViews = new ArrayList<View>();
		this.container = container;
		this.clickInView = container.findViewById(R.id.clickin);
		this.clickInView.setOnClickListener(new SkipClickListener(this));
		buildPages();
	}

	@Override
	public int getCount() {
		return (pageViews != null) ? pageViews.size() : 0;
	}

	/**
	 * Index 0 puts the page below the existing children; the returned view is what
	 * isViewFromObject compares.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectPage(position);
	}

	private void validatePage(int page) {
		if (page < 0) {
			return;
		} else if (page >= PAGE_IMAGES.length) {

		}
	}

	private void selectPage(int page) {

		// Out-of-range pages and the current page are ignored.
		if (page < 0 || page > PAGE_IMAGES.length - 1) {
			return;
		}

		if (currentPage == page) {
			return;
		}

		// A disabled dot marks the selected page: moving from page 1 to page 2 disables dots[2]
		// and enables dots[1] again.
		dots[page].setEnabled(false);
		dots[currentPage].setEnabled(true);
		currentPage = page;

		if (page == PAGE_IMAGES.length - 1) {
			clickInView.setVisibility(View.VISIBLE);
		} else {
			clickInView.setVisibility(View.INVISIBLE);
		}
	}

	private void buildPages() {
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < PAGE_IMAGES.length; i++) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setLayoutParams(params);
			imageView.setImageResource(PAGE_IMAGES[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageViews.add(imageView);
		}
		initDots();
	}

	// Initialize the dots
	private void initDots() {
		LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.ll);
		dots = new ImageView[PAGE_IMAGES.length];
		for (int i = 0; i < PAGE_IMAGES.length; i++) {
			// Needs ll to hold at least PAGE_IMAGES.length children, the first four being
			// ImageViews.
			dots[i] = (ImageView) linearLayout.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setTag(Integer.valueOf(i));
		}
		currentPage = 0;
		// Page 0 starts selected; selectPage relies on currentPage matching the one disabled dot.
		dots[currentPage].setEnabled(false);
	}

}
