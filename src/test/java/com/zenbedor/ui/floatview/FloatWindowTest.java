/*
 * Drives the float window end to end. openFromLaunch clears LaunchManager's static flag, launches
 * the main activity, starts the service that launch asked for, clicks the button that service adds
 * to the window manager, and builds FloatActivity from the intent the click fires. The helpers
 * then read the FloatFragment in main_panel, the current pager page, its grid and the title. The
 * tests cover group tabs and pager pages staying in step when an album is downloaded, a late image
 * decode, a long press that previews versus a tap that sends to the saved app, and the search
 * panel's empty, failing, history and no-result cases. The failing case points http.proxyPort at a
 * closed local port and restores the test server's port in a finally block.
 */
package com.zenbedor.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.floatwindow.FloatSettings;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.emojiking.LaunchManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.floatwindow.TopWindowService;
import com.zenbedor.ui.restore.RestoreTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Job 13: the float window, from the launch that starts its service to its pages, sending and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FloatWindowTest {

	/** Launch, the service it starts, its button, and the float window that opens (hot list in). */
	static FloatActivity openFromLaunch() throws Exception {
		// Overlay permission is granted first, because the service's button is an overlay window.
		ShadowSettings.setCanDrawOverlays(true);
		// Clearing the first-start flag must happen before the launch. Otherwise a launch after an
		// earlier one in the same process would not start the service, and getNextStartedService
		// below would be null.
		freshProcess();
		TestSupport.launch(null);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TopWindowService.class.getName(), service.getComponent().getClassName());
		// startCommand is called with flags 0 and start id 1, delivering the launch's intent as a
		// normal first start.
		TopWindowService top = Robolectric.buildService(TopWindowService.class, service).create().startCommand(0, 1).get();
		ShadowWindowManagerImpl wm = Shadow.extract(top.getSystemService(WindowManager.class));
		// The window manager may hold views added earlier, so the button is taken as the last one
		// added.
		View button = wm.getViews().get(wm.getViews().size() - 1);
		assertEquals("表情", ((TextView) button).getText().toString());
		assertTrue(button.performClick());
		Intent open = shadowOf(top).getNextStartedActivity();
		assertEquals(FloatActivity.class.getName(), open.getComponent().getClassName());
		return loaded(Robolectric.buildActivity(FloatActivity.class, open).setup().get());
	}

	/** Runs until the hot list is in the pager. */
	static FloatActivity loaded(final FloatActivity activity) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Three pages are not enough; the hot list alone fills four, so this waits until
				// it is in.
				return fragment(activity).pagerAdapter.getCount() > 3;
			}
		});
		return activity;
	}

	/** A new process: the launch runs its first-start work (deferred init, the service) again. */
	static void freshProcess() throws Exception {
		// The flag is private and static, so it is set by reflection with a null receiver.
		Field launched = LaunchManager.class.getDeclaredField("launched");
		launched.setAccessible(true);
		launched.set(null, false);
	}

	static FloatFragment fragment(FloatActivity activity) {
		return (FloatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_panel);
	}

	static View currentPage(FloatActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.hot_page);
		// The pager reuses a pool of four page views, so the current item is reduced modulo 4. For
		// example, item 6 is shown by pageViews[2].
		return fragment(activity).pagerAdapter.pageViews[pager.getCurrentItem() % 4];
	}

	static GridView currentGrid(FloatActivity activity) {
		return (GridView) currentPage(activity).findViewById(R.id.emojigrid);
	}

	static String title(FloatActivity activity) {
		// The title belongs to the activity's window, not to any one page, so it is looked up from
		// the decor view.
		return text(activity.getWindow().getDecorView(), R.id.page_title);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void launchOpensFloatWindowWhoseTabsAndSwipesFollowTheGroups() throws Exception {
		final FloatActivity activity = openFromLaunch();
		assertEquals("推荐", title(activity));
		final GridView tabs = (GridView) activity.findViewById(R.id.catgrid);
		// 推荐, 我的收藏, 最近发送; the hot list takes four pages, the empty groups one each.
		assertEquals(3, tabs.getAdapter().getCount());
		// Four hot pages plus one each for the two empty groups make six.
		assertEquals(6, fragment(activity).pagerAdapter.getCount());
		tabs.performItemClick(tabs.getChildAt(1), 1, 0);
		assertEquals("我的收藏", title(activity));
		assertEquals("您还没有收藏任何表情,点击更多成为聊天达人吧", text(currentPage(activity), R.id.emptytip));
		((ViewPager) activity.findViewById(R.id.hot_page)).setCurrentItem(5);
		assertEquals("最近发送", title(activity));
		assertEquals("您还没有发送任何表情,点击更多成为聊天达人吧", text(currentPage(activity), R.id.emptytip));

		// An album downloaded meanwhile gets its tab and page at once.
		DownloadManager.getInstance().download(EmojiSearch.parseAlbumPage("{\"i\":\"1003\",\"t\":\"滚滚熊猫\",\"n\":1,\"l\":\"http://img.stickerhub.example/cover/1003.png\"}"));
		// The downloaded album's group must appear as a fourth tab; until then the pager still has
		// six pages.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The loader spaces its callbacks out with short delays: let the clock run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return tabs.getAdapter().getCount() == 4;
			}
		});
		// The new group adds one page, for seven. Its page index 6 is the one the reopened window
		// returns to below.
		assertEquals(7, fragment(activity).pagerAdapter.getCount());
		// Drawing gives the grids laid-out children, which the click and the getChildAt calls
		// below need.
		TestSupport.draw(activity);
		tabs.performItemClick(tabs.getChildAt(3), 3, 0);
		assertEquals("滚滚熊猫", title(activity));
		assertEquals("滚滚熊猫哈哈", text(currentGrid(activity).getChildAt(0), R.id.emoji_name));

		// A decode that ends after its cell went on to another emoji leaves the cell as it is.
		EmojiGridAdapter cells = (EmojiGridAdapter) currentGrid(activity).getAdapter();
		final ImageView pic = (ImageView) currentGrid(activity).getChildAt(0).findViewById(R.id.emoji_pic);
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The cell first shows the activity's default bitmap. The wait ends once a decoded
				// picture has replaced it, so any later change would come from the stale load
				// below.
				return ((BitmapDrawable) pic.getDrawable()).getBitmap() != activity.getDefaultBitmap();
			}
		});
		Drawable shown = pic.getDrawable();
		EmojiItem other = (EmojiItem) cells.getItem(1);
		// Starts a load for item 1 into the view that already shows item 0. The assertSame below
		// requires the very same drawable object, so any replacement fails, even one that looks
		// equal.
		cells.loadImage(other.url, pic, other.path);
		TestSupport.settle(200);
		assertSame(shown, pic.getDrawable());

		// 更多 closes the float window for the main screen; a new float window opens on the last group.
		activity.findViewById(R.id.morebtn).performClick();
		// 更多 both finishes this activity and starts MainActivity.
		assertTrue(activity.isFinishing());
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// No intent is given, so the group it opens on comes from state the first window left
		// behind: tab 3, page 6.
		FloatActivity again = loaded(Robolectric.buildActivity(FloatActivity.class).setup().get());
		assertEquals("滚滚熊猫", title(again));
		assertEquals(6, ((ViewPager) again.findViewById(R.id.hot_page)).getCurrentItem());
	}

	@Test
	public void tapSendsToTheSavedAppAndLongPressPreviewsWithoutSending() throws Exception {
		// The float type is saved before the launch so the window reads it when it opens.
		PrefsUtil.setString("appconfig", "float_type", FloatSettings.FloatType.QQ.getKey(), true);
		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		RestoreTest.install(RuntimeEnvironment.getApplication(), qq, "image/*");
		final FloatActivity activity = openFromLaunch();
		TestSupport.draw(activity);
		GridView grid = currentGrid(activity);
		View cell = grid.getChildAt(1);

		// Long press: the preview opens; the release closes it and sends nothing.
		int[] at = new int[2];
		// Window coordinates match dispatchTouchEvent on the activity. The +10 offset puts the
		// touch inside the cell instead of on its edge.
		cell.getLocationInWindow(at);
		touch(activity, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
		// Running the clock a full second passes the long-press delay without any release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.gifshow).getVisibility());
		// Opening the preview also turns off the title-tip preference.
		assertFalse(PrefsUtil.getBoolean("appconfig", "float_show_tilte_tip", true));
		touch(activity, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
		TestSupport.settle(100);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gifshow).getVisibility());
		// null means the long press and its release started no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A tap sends the emoji to the saved app, QQ.
		grid.performItemClick(cell, 1, 0);
		// A one-element array lets the anonymous Callable hand back the intent, since captured
		// locals must be final. getNextStartedActivity consumes the entry, so it must be kept once
		// seen.
		final Intent[] sent = new Intent[1];
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				sent[0] = shadowOf(activity).getNextStartedActivity();
				return sent[0] != null;
			}
		});
		assertEquals(qq, sent[0].getComponent());
	}

	static void touch(FloatActivity activity, int action, float x, float y) {
		// The down time and event time are the same instant, and the meta state is 0.
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void searchPanelSearchesFromFieldAndHistoryAndTellsFailures() throws Exception {
		FloatActivity activity = openFromLaunch();
		SearchFragment search = openSearch(activity);
		EditText bar = (EditText) search.getView().findViewById(R.id.searchbar);
		Button go = (Button) search.getView().findViewById(R.id.search_bar_btn_search);
		// An empty field: the button reads cancel and does nothing.
		go.performClick();
		assertEquals("取消", go.getText().toString());
		assertEquals(View.INVISIBLE, search.tipView.getVisibility());

		// A failed request: a toast, the searching tip stays.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			bar.setText("长耳兔");
			go.performClick();
			// The searching tip is set at once on the click, before any reply.
			assertEquals("正在搜索。。。", search.tipView.getText().toString());
			TestSupport.idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// showedToast looks through every toast shown so far, not only the latest.
					return ShadowToast.showedToast("(~_~;)");
				}
			});
		} finally {
			// Runs even if the wait fails, so later steps and tests reach the test server again.
			System.setProperty("http.proxyPort", String.valueOf(TestSupport.server().port()));
		}
		assertEquals(View.VISIBLE, search.tipView.getVisibility());

		// Back, and again from the history tip: nine results make two pages.
		search.getView().findViewById(R.id.returnbtn).performClick();
		TestSupport.settle(100);
		// The return button removes the fragment tagged search.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("search"));
		search = openSearch(activity);
		TestSupport.draw(activity);
		ListView tips = (ListView) search.getView().findViewById(R.id.float_search_tip_list);
		// The first history row holds the word searched before. Its clickable child has id 0.
		tips.getChildAt(0).findViewById(0).performClick();
		done(search);
		// Nine results fill two pages of the result adapter, and the history word is copied into
		// the bar.
		assertEquals(2, search.resultAdapter.getCount());
		assertEquals("长耳兔", ((EditText) search.getView().findViewById(R.id.searchbar)).getText().toString());

		((EditText) search.getView().findViewById(R.id.searchbar)).setText("没有这个词");
		search.getView().findViewById(R.id.search_bar_btn_search).performClick();
		done(search);
		// A query with no results replaces the searching tip with the no-results text.
		assertEquals("没有搜到该词相关的表情:(", search.tipView.getText().toString());
	}

	static SearchFragment openSearch(FloatActivity activity) throws Exception {
		activity.findViewById(R.id.searchbtn).performClick();
		TestSupport.settle(100);
		return (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
	}

	/** Runs until the search's reply is shown. */
	static void done(final SearchFragment search) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The reply counts as shown once the tip no longer reads searching or is no longer
				// visible. This covers both results and failures.
				return !"正在搜索。。。".equals(search.tipView.getText().toString()) || search.tipView.getVisibility() != View.VISIBLE;
			}
		});
	}
}
