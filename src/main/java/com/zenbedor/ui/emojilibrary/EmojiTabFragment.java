/*
 * Hosts a ViewPager of tab pages under a TitleIndicator header, with the pages built from a list
 * of TabItem. onCreateView inflates the layout and calls initViews, which fills the default tabs
 * and wires the adapter, pager, indicator and page callbacks. It then subscribes to
 * OBSERVER_NEWTAG events, which TabPageChangeListener forwards to the indicator. Pager callbacks
 * pass the pixel offset and the selected page on to the indicator and track the current page.
 * onDestroy detaches the observer and nulls the tab list, adapter, pager and indicator.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observers.impl.ObserverAdapter;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.BaseFragment;
import com.zenbedor.ui.hot.HotCatFragment;
import com.zenbedor.ui.hot.HotShareEmojiFragment;
import com.zenbedor.ui.yantext.YanTextFragment;

import java.util.ArrayList;
import java.util.List;

public class EmojiTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	public static final String FRAGMENT_TAG = "IndicatorFragment";

	protected ViewPagerCompat pager;
	protected TitleIndicator indicator;
	/**
	 * Index of the selected page: first the value returned by initDefaultTabs, then each page
	 * reported by onPageSelected.
	 */
	protected int currentPage = 0;
	/**
	 * Stays -1 until initViews runs, then follows currentPage each time scrolling settles.
	 */
	protected int lastSelectedPage = -1;
	protected ArrayList<TabItem> tabItems = new ArrayList<TabItem>();
	protected TabPagerAdapter pagerAdapter = null;

	View rootView;

	/**
	 * Registered in onCreateView and removed in onDestroy; it reads indicator straight from this
	 * fragment.
	 */
	ObserverAdapter observer = new TabPageChangeListener(this);

	public TitleIndicator getIndicator() {
		return indicator;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.titled_fragment_tab, container,
				false);
		// initViews assigns pager, so it must run before the margin calls below.
		initViews();
		pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin_width));
		pager.setPageMarginDrawable(R.color.page_viewer_margin_color);
		EventBus.getInstance().attach(EventType.OBSERVER_NEWTAG, observer);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().detach(EventType.OBSERVER_NEWTAG, observer);
		tabItems.clear();
		// After this, getTabItem returns null through its check, but addTab, addTabs and selectTab
		// would dereference the nulled list or adapter.
		tabItems = null;
		pagerAdapter = null;
		pager = null;
		indicator = null;
	}

	private final void initViews() {
		// Fills tabItems in place; the returned index becomes the initial page.
		currentPage = initDefaultTabs(tabItems);
		pagerAdapter = new TabPagerAdapter(getActivity(),getChildFragmentManager(), tabItems);
		pager = (ViewPagerCompat) rootView.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// A limit equal to the tab count keeps every page alive; with the five default tabs, no
		// page is torn down on swipe.
		pager.setOffscreenPageLimit(tabItems.size());
		pager.addExemptPage(R.id.top_category_list, 0);
		indicator = (TitleIndicator) rootView.findViewById(R.id.pagerindicator);
		// The indicator must be set up before setCurrentItem, which can call back into
		// onPageSelected and from there into the indicator.
		indicator.init(currentPage, tabItems, pager);
		pager.setCurrentItem(currentPage);
		lastSelectedPage = currentPage;
	}

	public void addTab(TabItem item) {
		tabItems.add(item);
		// getItemPosition returns POSITION_NONE, so this notify makes the pager rebuild every
		// page.
		pagerAdapter.notifyDataSetChanged();
	}

	public void addTabs(ArrayList<TabItem> items) {
		tabItems.addAll(items);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Converts to an absolute pixel offset: with width 1080, margin 20, position 2 and an
		// offset of 300, the result is 1100*2+300 = 2500.
		indicator.onScrolled((pager.getWidth() + pager.getPageMargin()) * position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int page) {
		indicator.onSwitched(page);
		currentPage = page;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			lastSelectedPage = currentPage;
		}
	}

	/**
	 * Linear search by id; returns null when no tab matches or after onDestroy.
	 */
	public TabItem getTabItem(int id) {
		if (tabItems != null) {
			int cnt = tabItems.size();
			for (int i = 0; i < cnt; i++) {
				TabItem it = tabItems.get(i);
				if (it.getId() == id) {
					return it;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Switches to the first tab with this id and does nothing when none matches; the refresh uses
	 * the fragment stored by instantiateItem.
	 */
	public void selectTab(int id, boolean toTop) {
		int cnt = tabItems.size();
		for (int i = 0; i < cnt; i++) {
			if (tabItems.get(i).getId() == id) {
				pager.setCurrentItem(i);
				if (toTop) {
					Fragment f = tabItems.get(i).fragment;
					if (f instanceof Refreshable)
						((Refreshable) f).refresh();
				}
				break;
			}
		}
	}

	/**
	 * Adds the default tabs.
	 * 
	 * @param items
	 * @return index of the initially selected tab
	 */
	protected int initDefaultTabs(List<TabItem> items) {
		// Insertion order fixes the page index, so the returned 3 selects the fourth tab.
		items.add(new TabItem(EmojiLibraryFragment.TAB_ID, "分类", false, EmojiLibraryFragment.class));
		items.add(new TabItem(HotCatFragment.TAB_ID, "最热", false, HotCatFragment.class));
		items.add(new TabItem(NewestCatFragment.TAB_ID, "最新", false, NewestCatFragment.class));
		items.add(new TabItem(HotShareEmojiFragment.TAB_ID, "人气榜", false, HotShareEmojiFragment.class));
		items.add(new TabItem(4, "颜文字", false, YanTextFragment.class));
		return 3;
	}


	/**
	 * Holds the same list object as the fragment, so tabs added by addTab or addTabs are visible
	 * here.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		ArrayList<TabItem> items = null;
		Context context = null;

		public TabPagerAdapter(Context context, FragmentManager fm,
				ArrayList<TabItem> items) {
			super(fm);
			this.items = items;
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Out-of-range positions and null items give a null fragment.
			if (items != null && position < items.size()) {
				TabItem item = items.get(position);
				if (item != null) {
					fragment = item.getFragment();
				}
			}
			return fragment;
		}

		/**
		 * Always reports the item as changed, so pages are rebuilt on every data change.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return (items != null && items.size() > 0) ? items.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter may return a fragment it already holds instead of calling
			// getItem, so storing the result keeps TabItem.fragment pointing at the live page.
			return items.get(position).fragment = (Fragment) super.instantiateItem(
					container, position);
		}
	}
	

}
