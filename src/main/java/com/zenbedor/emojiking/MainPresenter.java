package com.zenbedor.emojiking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.ui.category.PicCategory;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.fragment.LazyLoader;
import com.zenbedor.ui.hot.HotEmojiFragment;
import com.zenbedor.ui.restore.RestoreFragment;
import com.zenbedor.ui.search.SearchFragment;
import com.zenbedor.ui.smartvideo.SmartVideoIndicatorFragment;

/**
 * The main screen under the pages that FragmentControl opens: a bar of tabs (R.id.main_tabs, one
 * child view each) over the tab pages (R.id.main_content). A tab's fragment is made when it is
 * first shown and kept; the emoji tab holds the sub-tabs (its indicator pages).
 */
public class MainPresenter extends LazyLoader implements View.OnClickListener {
	/**
	 * Entry i is the fragment tag of tab i; createTab uses the same order, and child i of the bar
	 * is tab i.
	 */
	private static final String[] TAGS = { EmojiTabFragment.FRAGMENT_TAG, SearchFragment.TAG, "RestoreFragment",
			"PicCatFragment", SmartVideoIndicatorFragment.FRAGMENT_TAG, HotEmojiFragment.TAG };

	/**
	 * A null slot means that tab has never been shown.
	 */
	private final Fragment[] tabs = new Fragment[TAGS.length];
	private int current = -1;

	public MainPresenter(MainActivity activity) {
		super(activity);
	}

	public void init() {
		rootView = activity.findViewById(R.id.main_tabs);
		ViewGroup bar = (ViewGroup) rootView;
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setOnClickListener(this);
		}
		// The first tab is added before activate, so onActivate already finds a current fragment.
		selectTab(0);
		activate();
	}

	@Override
	public void onClick(View v) {
		// indexOfChild gives the tab index; selectTab rejects the -1 of a view outside the bar.
		selectTab(((ViewGroup) rootView).indexOfChild(v));
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new EmojiTabFragment();
		case 1:
			return new SearchFragment();
		case 2:
			return new RestoreFragment();
		case 3:
			// A null keyword lists all albums.
			return PicCategory.fromKeyword(null);
		case 4:
			return new SmartVideoIndicatorFragment();
		default:
			// Index 5, the last of TAGS; selectTab keeps every other index out.
			return new HotEmojiFragment();
		}
	}

	/**
	 * Shows the tab's page and hides the one shown before, which hears onPause, as pages do under
	 * FragmentControl.
	 */
	public void selectTab(int index) {
		// Reselecting the shown tab does nothing, so a tap on it commits no transaction.
		if (index == current || index < 0 || index >= tabs.length || activity == null) {
			return;
		}
		FragmentManager manager = ((MainActivity) activity).getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		Fragment old = getCurrentFragment();
		if (old != null) {
			transaction.hide(old);
			// While inactive, onDeactivate has already paused the shown page, so it is not paused
			// again.
			if (active) {
				old.onPause();
			}
		}
		current = index;
		ViewGroup bar = (ViewGroup) rootView;
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setSelected(i == index);
		}
		// On first showing the page is added, and its lifecycle brings the resume, so there is no
		// onResume call here.
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
			transaction.add(R.id.main_content, tabs[index], TAGS[index]);
		} else {
			transaction.show(tabs[index]);
			if (active) {
				tabs[index].onResume();
			}
		}
		transaction.commit();
		// Runs the transaction at once, so the new page exists in the manager when selectTab
		// returns.
		manager.executePendingTransactions();
	}

	/** Selects a page of the current tab's indicator, as it is. */
	public void selectSubTab(int index) {
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof EmojiTabFragment) {
			((EmojiTabFragment) fragment).selectTab(index, false);
		}
	}

	/** Selects a page of the current tab's indicator and refreshes it. */
	public void selectPage(int index) {
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof EmojiTabFragment) {
			((EmojiTabFragment) fragment).selectTab(index, true);
		}
	}

	public Fragment getCurrentFragment() {
		return current < 0 ? null : tabs[current];
	}

	@Override
	protected void onActivate() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment.isResumed()) {
			fragment.onResume();
		}
	}

	@Override
	protected void onDeactivate() {
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment.isResumed()) {
			fragment.onPause();
		}
	}

	/**
	 * deactivate comes first, so the current page hears onPause before detach.
	 */
	public void release() {
		deactivate();
		detach();
	}
}
