/*
 * Full-screen fragment that pages through a category list's images in a ViewPager, starting at a
 * given index. Callers pass the list and start index through setData before the view is created,
 * and onCreateView hands both to a new adapter. The category item travels as a serialized fragment
 * argument under "catItem". Fetch results that arrive in onResult replace the list and reset the
 * index to 0, but only while a loader is set. A new list takes effect the next time onCreateView
 * builds an adapter.
 */
package com.zenbedor.ui.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.FetchTask;
import com.zenbedor.ui.cache.model.CategoryList;
import com.zenbedor.ui.fragment.SwipeFragment;

import java.io.Serializable;

public class PicPreviewFragment extends SwipeFragment implements FetchCallbacks.Callback {
	public static final String TAG = "PicPreviewFragment";
	private int position;
	FetchTask loader;
	EmojiCategory picItem;
	private PicPreviewPagerAdapter adapter;
	private CategoryList categoryList;

	/**
	 * A null item leaves the fragment without arguments, so picItem stays null.
	 */
	public static final PicPreviewFragment newInstance(
			EmojiCategory item) {
		PicPreviewFragment f = new PicPreviewFragment();
		if (item != null) {
			Bundle b = new Bundle(1);
			b.putSerializable("catItem", item);
			f.setArguments(b);
		}
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments are absent when newInstance was given null.
		if (bundle != null) {
			Serializable object = bundle.getSerializable("catItem");
			if (object != null) {
				picItem = (EmojiCategory) object;
			}
		}
		View view = inflater.inflate(R.layout.picpreview_fragment, container,
				false);
		adapter = new PicPreviewPagerAdapter();
		// setData must have run before this point, or categoryList is null and the adapter reports
		// zero pages.
		adapter.setData(categoryList, position);
		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		// Passing false jumps straight to the start page without a scroll animation.
		pager.setCurrentItem(position, false);
		return view;
	}

	@Override
	public void onFragmentShown() {
		setSwipeBackEnable(false);
	}

	public void setData(CategoryList lists, int position) {
		categoryList = lists;
		this.position = position;
	}

	@Override
	public void onResult(String result) {
		// Results are ignored unless a loader is set. An empty result only shows a toast and
		// keeps the current list.
		if (loader != null) {
			if (TextUtils.isEmpty(result)) {
				Toaster.show(FetchCallbacks.ERROR_TEXT);
			} else {
				categoryList = EmojiSearch.parseTagPage(result);
				// An empty parse still replaces categoryList, but only a non-empty one updates the
				// loader's page count and resets the index to the first item.
				if (!categoryList.items.isEmpty()) {
					loader.setPageCount(categoryList.totalPage);
					setData(categoryList, 0);
				}
			}

		}
	}
}
