/*
 * Drives the library screen's tabs through Robolectric. Each test launches the main activity,
 * clicks a child of the EmojiTabFragment's indicator, and works with the fragment that pager page
 * holds. openPage returns that fragment, filled waits on an adapter view inside it, and album
 * reads a row as an EmojiCategory. The tests cover the category grid steering the waterfall list,
 * the refresh button after a failed load, the newest tab's badge measured against a stored
 * last-seen id, and the kaomoji page's copying, chat-app launch and notification switch.
 */
package com.zenbedor.ui.emojilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.setting.NotificationFloatConfig;
import com.zenbedor.ui.yantext.EmojiGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Jobs 3 (分类), 4 (最新 and its badge) and 6 (颜文字), from the launcher through the tab titles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryTabsTest {
	/**
	 * One index serves three things here: the indicator child, the pager item and the tabItems
	 * entry. Asserting the pager's current item makes a mis-wired indicator fail at this point,
	 * not at a later lookup.
	 */
	static Fragment openPage(int page) throws Exception {
		EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		tabs.indicator.getChildAt(page).performClick();
		assertEquals(page, tabs.pager.getCurrentItem());
		return tabs.tabItems.get(page).fragment;
	}

	/** Idles until the list or grid holds more than min items. */
	static <T extends android.widget.AdapterView<?>> T filled(View root, int id, final int min) throws Exception {
		// The cast is unchecked, so the caller's target type decides T; an id of the wrong view
		// type fails at the caller's assignment.
		final T list = (T) root.findViewById(id);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed. The tests go on to call getChildAt on rows, and the
				// adapter count can be ahead of layout.
				return list.getCount() > min && list.getChildCount() > 0;
			}
		});
		return list;
	}

	/**
	 * Positions are list positions, so header rows count. The waterfall lists here hold two more
	 * rows than albums (32 rows for 30 albums), and row 1 is the first album.
	 */
	static EmojiCategory album(ListView list, int row) {
		return (EmojiCategory) list.getItemAtPosition(row);
	}

	@Test
	public void categoryGridPicksTheWaterfallAndOpensAnAlbum() throws Exception {
		View page = openPage(0).getView();
		GridView grid = filled(page, R.id.top_category_list, 2);
		assertEquals("文字", ((TextView) grid.getChildAt(1).findViewById(R.id.searchtip)).getText());
		final ListView waterfall = filled(page, R.id.waterfall_list, 2);
		assertEquals("1001", album(waterfall, 1).title); // default category 938

		// Choosing the second category replaces the waterfall's data asynchronously. The old list
		// already has more than two rows, so the wait checks both the new count and the new title
		// at row 1.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return waterfall.getCount() == 3 && "1004".equals(album(waterfall, 1).title);
			}
		});
		waterfall.performItemClick(waterfall.getChildAt(1), 1, 0);
		// The album opened from row 1 is identified by its header title, read through AlbumTest's
		// helper.
		assertEquals("暴走文字", ((TextView) AlbumTest.topView().findViewById(R.id.headtitle)).getText());
	}

	@Test
	public void failedCategoryLoadOffersRefresh() throws Exception {
		EmojiLibraryFragment library = (EmojiLibraryFragment) openPage(0);
		View page = library.getView();
		final GridView grid = filled(page, R.id.top_category_list, 2);
		library.onResult(null); // what the fetch layer answers when every try failed
		// The failure toast comes from the null answer alone.
		assertEquals("(~_~;)", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, grid.getVisibility()); // loaded categories stay

		library.categoryAdapter.setItems(new ArrayList<EmojiCategory>()); // none loaded yet
		// With no categories loaded, this answer shows the refresh button and makes the grid
		// INVISIBLE rather than GONE, so it keeps its space.
		library.onResult("");
		View refresh = page.findViewById(R.id.refresh_btn);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		assertEquals(View.INVISIBLE, grid.getVisibility());
		// A click fetches again. The wait ends only when the grid is visible again and holds three
		// items.
		refresh.performClick();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getVisibility() == View.VISIBLE && grid.getCount() == 3;
			}
		});
		// After a successful reload the refresh button goes back to INVISIBLE.
		assertEquals(View.INVISIBLE, refresh.getVisibility());
	}

	@Test
	public void newestTabMarksAlbumsNewerThanTheLastSeen() throws Exception {
		// The reset comes first so that the preference written next is in place when the launch
		// reads it.
		TestSupport.reset();
		// Albums that come before 1004 in the newest list should be marked; 1004 itself is where
		// the marking stops.
		PrefsUtil.setString("appconfig", "newest_cat_last_id", "1004", false);
		final EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Slot 2 of newTags is the newest tab's badge. It is set asynchronously once the
				// launch has compared the stored id.
				return tabs.indicator.newTags[2];
			}
		});
		tabs.indicator.getChildAt(2).performClick();
		// Opening the tab clears its badge at once.
		assertFalse(tabs.indicator.newTags[2]);
		ListView list = filled(tabs.tabItems.get(2).fragment.getView(), R.id.waterfall_list, 2);
		assertEquals(32, list.getCount()); // the first page: 30 albums, newest first
		assertEquals("1003", album(list, 1).title);
		// The favorite flag is what marks an album as unseen. Row 3 comes before 1004 and is set;
		// row 4 is 1004 and is not.
		assertTrue(album(list, 3).favorite);
		assertFalse(album(list, 4).favorite); // 1004, the last one seen
		// Opening the tab stores the first album's id as the new last-seen value.
		assertEquals("1003", PrefsUtil.getString("appconfig", "newest_cat_last_id", null));
	}

	@Test
	public void kaomojiTabCopiesFacesOpensChatAppsAndSwitchesTheNotification() throws Exception {
		// Page index 4 is the kaomoji tab.
		View page = openPage(4).getView();
		ListView categories = (ListView) page.findViewById(R.id.cat_view_list);
		ListView faces = (ListView) page.findViewById(R.id.one_cat_list);
		assertEquals(6, categories.getCount()); // from assets/yan_text_cat.json
		assertEquals(4, faces.getCount()); // 开心: 7 faces in rows of 2
		assertEquals(0, new EmojiGridAdapter(com.zenbedor.ui.yantext.EmojiCategory.parseCategories("")).getCount()); // empty asset
		// Seven faces in rows of two give four rows, and the last row has one face. Its second
		// cell is hidden with INVISIBLE, so the row keeps its width.
		assertEquals(View.INVISIBLE, ((ViewGroup) faces.getChildAt(3)).getChildAt(1).getVisibility());
		categories.getChildAt(1).performClick();
		// The category click updates the faces list on the main looper, so the looper is settled
		// before reading it.
		TestSupport.settle(0);
		assertEquals("难过", ((TextView) categories.getChildAt(1).findViewById(R.id.searchtip)).getText());
		// The 难过 category fills three rows.
		assertEquals(3, faces.getCount());
		((ViewGroup) faces.getChildAt(0)).getChildAt(1).performClick();
		// Tapping a face puts it on the system clipboard as the first item of the primary clip.
		ClipboardManager clip = (ClipboardManager) page.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("(ಥ﹏ಥ)", clip.getPrimaryClip().getItemAt(0).getText());
		// The toast joins the face, its name and a success line with newlines.
		assertEquals("(ಥ﹏ಥ)\n大哭\n复制成功", ShadowToast.getTextOfLatestToast());

		// The package manager and the record of started activities are both read from this
		// activity, the one the page belongs to.
		MainActivity activity = MainActivity.getInstance();
		// The package manager cannot resolve the launcher intent yet, so the click only shows the
		// not-installed toast.
		page.findViewById(R.id.weixin_open).performClick();
		assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
		ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(wechat);
		// Registering a ResolveInfo for this exact intent lets the second click resolve it and
		// start that component.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, installed(wechat));
		page.findViewById(R.id.weixin_open).performClick();
		assertEquals(wechat, shadowOf(activity).getNextStartedActivity().getComponent());

		CompoundButton toggle = (CompoundButton) page.findViewById(R.id.notification_float_switch);
		// The current setting is read rather than assumed, because it can differ from run to run;
		// the switch must mirror it.
		boolean before = NotificationFloatConfig.getInstance().isFloatEnabled();
		assertEquals(before, toggle.isChecked());
		toggle.performClick();
		assertEquals(!before, NotificationFloatConfig.getInstance().isFloatEnabled());
		// Changing the config directly must move the switch back, which also restores the setting
		// for later tests.
		NotificationFloatConfig.getInstance().setFloatEnabled(before); // as the settings page does
		assertEquals(before, toggle.isChecked());
	}

	/**
	 * Builds the smallest ResolveInfo the shadow package manager needs to report the component as
	 * installed: only the activity's package and class name.
	 */
	static ResolveInfo installed(ComponentName component) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = component.getPackageName();
		info.activityInfo.name = component.getClassName();
		return info;
	}
}
