package com.zenbedor.ui.emojilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 3 (分类 tab) and 4 (最新 tab and its badge), from the launcher through the tab titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryTabsTest {
	/** Launches and taps the title of the emoji tab's page; returns the page's fragment. */
	static android.support.v4.app.Fragment openPage(int page) throws Exception {
		EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		tabs.indicator.getChildAt(page).performClick();
		assertEquals(page, tabs.pager.getCurrentItem());
		return tabs.tabItems.get(page).fragment;
	}

	/** Idles until the list shows at least one row besides its header and footer. */
	static ListView filled(View root, int id) throws Exception {
		final ListView list = (ListView) root.findViewById(id);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 2;
			}
		});
		return list;
	}

	static EmojiCategory album(ListView list, int row) {
		return (EmojiCategory) list.getItemAtPosition(row);
	}

	@Test
	public void categoryGridPicksTheWaterfallAndOpensAnAlbum() throws Exception {
		View page = openPage(0).getView();
		final GridView grid = (GridView) page.findViewById(R.id.top_category_list);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() == 3;
			}
		});
		assertEquals("文字", ((TextView) grid.getChildAt(1).findViewById(R.id.searchtip)).getText());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.refresh_btn).getVisibility());
		final ListView waterfall = filled(page, R.id.waterfall_list);
		assertEquals("1001", album(waterfall, 1).title); // default category 938

		grid.performItemClick(grid.getChildAt(1), 1, 0);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return waterfall.getCount() == 3 && "1004".equals(album(waterfall, 1).title);
			}
		});
		waterfall.performItemClick(waterfall.getChildAt(1), 1, 0);
		TestSupport.settle(100);
		EmojiListFragment top = (EmojiListFragment) FragmentControl.getInstance().getTopFragment();
		assertEquals("暴走文字", ((TextView) top.getView().findViewById(R.id.headtitle)).getText());
		assertEquals(View.GONE, top.getView().findViewById(R.id.rand).getVisibility());
	}

	@Test
	public void failedCategoryLoadOffersRefresh() throws Exception {
		EmojiLibraryFragment library = (EmojiLibraryFragment) openPage(0);
		View page = library.getView();
		final GridView grid = (GridView) page.findViewById(R.id.top_category_list);
		filled(page, R.id.waterfall_list);
		library.onResult(null); // what the fetch layer answers when every try failed
		assertEquals("(~_~;)", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, grid.getVisibility()); // loaded categories stay

		library.categoryAdapter.setItems(new java.util.ArrayList<EmojiCategory>()); // none loaded yet
		library.onResult("");
		assertEquals("(~_~;)", ShadowToast.getTextOfLatestToast());
		View refresh = page.findViewById(R.id.refresh_btn);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(View.INVISIBLE, grid.getVisibility());

		refresh.performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getVisibility() == View.VISIBLE && grid.getCount() == 3;
			}
		});
		assertEquals(View.INVISIBLE, refresh.getVisibility());
	}

	@Test
	public void newestTabMarksAlbumsNewerThanTheLastSeen() throws Exception {
		TestSupport.reset();
		PrefsUtil.setString("appconfig", "newest_cat_last_id", "1004", false);
		final EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.indicator.newTags[2];
			}
		});
		tabs.indicator.getChildAt(2).performClick();
		assertFalse(tabs.indicator.newTags[2]);
		ListView list = filled(tabs.tabItems.get(2).fragment.getView(), R.id.waterfall_list);
		assertEquals(8, list.getCount()); // six albums, newest first
		assertEquals("1003", album(list, 1).title);
		assertTrue(album(list, 3).favorite);
		assertFalse(album(list, 4).favorite); // 1004, the last one seen
		assertEquals("1003", PrefsUtil.getString("appconfig", "newest_cat_last_id", null));
	}
}
