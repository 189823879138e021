/*
 * Robolectric tests for the waterfall lists behind the emoji, picture and video tabs, plus row
 * recycling in three adapters, the recent pack's selection, and the in-app browser. filled waits
 * until a list holds the given items plus its header and footer. row scrolls to a position and
 * returns the laid-out child. bar reads the header or footer text from a freshly built adapter
 * view. more taps the footer, drag sends a down, move and up gesture, and idleWhile waits for the
 * header text to change. ProxyRecorder wraps one request path to count requests or make them fail,
 * and TestSupport.reset is called where earlier state such as the prefs seeded below must not
 * carry over.
 */
package com.zenbedor.ui.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jit.video.VideoActivity;
import com.zenbedor.TestSupport;
import com.zenbedor.base.ProxyRecorder;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.model.MediaCard;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.standin.ContentData;
import com.zenbedor.ui.category.PicCategory;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.image.FunnyPicFragment;
import com.zenbedor.ui.preview.PreviewDataListener;
import com.zenbedor.ui.smartvideo.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 4 (最热, 最新), 5 (人气榜), 15 (看图), 16 (视频) and 17 (browser), from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WaterfallTest {

	/** Idles until the list holds rows items between its header and footer. */
	public static ListView filled(View root, int rows) throws Exception {
		return filled((ListView) root.findViewById(R.id.waterfall_list), rows);
	}

	static ListView filled(final ListView list, final int rows) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The +2 counts the header and footer rows; more than one child means at least one
				// item row is laid out besides the header.
				return list.getCount() == rows + 2 && list.getChildCount() > 1;
			}
		});
		return list;
	}

	static View row(ListView list, int position) throws Exception {
		// setSelection alone does not lay out, so the settle is needed; the child index is
		// relative to the first visible position, e.g. position 11 with first visible 10 gives
		// child 1.
		list.setSelection(position);
		TestSupport.settle(0);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(ListView list, int position) throws Exception {
		// The row id passed is 0; the tests only rely on the position.
		list.performItemClick(row(list, position), position, 0);
		TestSupport.settle(0);
	}

	/** The text of the list's header (pull to refresh) or footer (load more), null when hidden. */
	public static String bar(ListView list, boolean footer) {
		// Asking the adapter for a new view works even when the header or footer is scrolled off;
		// the header is position 0, the footer the last, and the text is the wrapper's first
		// child.
		TextView text = (TextView) ((ViewGroup) list.getAdapter().getView(footer ? list.getCount() - 1 : 0, null,
				list)).getChildAt(0);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	static void more(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	public static void drag(View view, float fromY, float toY) {
		// Events at times 0, 10 and 20 at x = 100 with a midpoint move: drag(list, 100, 400)
		// passes 250 and pulls down, while drag(list, 500, 100) swipes up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	public static void idleWhile(final ListView list, final String header) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends on any other text, including null once the header is hidden.
				return !header.equals(bar(list, false));
			}
		});
	}

	@Test
	public void hotTabPullsToRefreshAndOpensAnAlbum() throws Exception {
		EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		tabs.getIndicator().getChildAt(1).performClick();
		// The first page holds 30 albums.
		ListView list = filled(tabs.getTabItem(1).fragment.getView(), 30);
		assertEquals("萌萌猫", ((TextView) row(list, 1).findViewById(R.id.news_title)).getText()); // hottest first
		assertEquals("下拉刷新  最近更新: ╮(╯▽╰)╭", bar(list, false)); // not refreshed by hand yet
		more(list);
		// Loading more fills the list with the whole album set; the hidden footer then shows there
		// is no further page.
		filled(list, ContentData.ALBUMS.size());
		assertEquals(null, bar(list, true)); // the last page

		// The pull only counts from the top of the list, so the list is scrolled back first.
		list.setSelection(0); // pulled at the top
		// The recorder counts requests to the first hot page while the refresh runs; the later
		// recorder on the same path differs in its last flag, and the refresh under it fails.
		ProxyRecorder proxy = new ProxyRecorder("/category/v2/hot_30_1.json", false, false);
		drag(list, 100, 400);
		assertEquals("正在刷新...", bar(list, false));
		idleWhile(list, "正在刷新...");
		proxy.close();
		// The recorder sees one request, so the pull did not answer from the cache.
		assertEquals(1, proxy.asked.size()); // a pull skips the cache
		// After a successful pull the header shows a time stamp of two-digit fields, "dd-dd
		// dd:dd".
		assertTrue(bar(list, false).matches("下拉刷新  最近更新: \\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// 32 is 30 items plus header and footer, so the refresh replaced the fully loaded list
		// with page one.
		assertEquals(32, list.getCount()); // the first page again

		ProxyRecorder down = new ProxyRecorder("/category/v2/hot_30_1.json", false, true);
		drag(list, 100, 400);
		idleWhile(list, "正在刷新...");
		down.close();
		assertEquals("(~_~;)", ShadowToast.getTextOfLatestToast());
		// The failure toast shows and the list keeps its 32 rows.
		assertEquals(32, list.getCount()); // a failed refresh keeps what was shown

		click(list, 1);
		Fragment top = FragmentControl.getInstance().getTopFragment();
		assertTrue(top instanceof EmojiListFragment);
		assertEquals("萌萌猫", ((TextView) top.getView().findViewById(R.id.headtitle)).getText());
	}

	@Test
	public void newestTabMarksTheFirstTenOnTheFirstVisit() throws Exception {
		EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		tabs.getIndicator().getChildAt(2).performClick();
		ListView list = filled(tabs.getTabItem(2).fragment.getView(), 30);
		// With the header at 0, positions 10 and 11 are the tenth and eleventh albums, so exactly
		// the first ten carry the new tag.
		assertEquals(View.VISIBLE, row(list, 10).findViewById(R.id.new_tag).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 11).findViewById(R.id.new_tag).getVisibility());
		// The first album's title is stored as the newest one seen, which is what a later visit
		// compares against.
		assertEquals(((EmojiCategory) list.getItemAtPosition(1)).title,
				PrefsUtil.getString("appconfig", "newest_cat_last_id", null));
	}

	@Test
	public void popularTabSelectsPlaysNextAndHidesOnDrag() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		View page = ((EmojiTabFragment) activity.getPresenter().getCurrentFragment()).getTabItem(3).fragment.getView();
		ListView list = filled(page, 30);
		final View panel = page.findViewById(R.id.top_panel);
		final TextView state = (TextView) page.findViewById(R.id.download_pic_state);
		// The grid controller is reached through the owner field of the list's click listener.
		VideoWaterfallController grid = ((VideoItemClickListener) list.getOnItemClickListener()).owner;
		assertEquals(View.GONE, panel.getVisibility());

		click(list, 30);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// List position 30 is the last of the 30 items; the adapter counts from 0 without the
		// header, so it selects 29.
		assertEquals(29, grid.adapter.getSelectedPosition());
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return state.getVisibility() == View.GONE; // the picture arrived
			}
		});
		page.findViewById(R.id.next_btn).performClick(); // 下一个: after the last comes the first
		// Next from the last item wraps around to index 0, and the state text shows that item's
		// picture is loading.
		assertEquals(0, grid.adapter.getSelectedPosition());
		assertEquals("努力加载中...", state.getText());
		page.findViewById(R.id.toppanel_close).performClick(); // closes while the picture loads
		assertEquals(View.GONE, panel.getVisibility());

		list.setSelection(0);
		TestSupport.settle(0);
		drag(list, 500, 100);
		// An upward drag hides the panel as INVISIBLE, while the close button above set it GONE.
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void pictureTabMarksNewAlbumsPagesAndOpensOne() throws Exception {
		TestSupport.reset();
		// The last seen picture album id is seeded before launch, so only albums with higher ids
		// get the new tag.
		PrefsUtil.setInt("appconfig", "update_picidnull", 5006, false);
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
		final ListView list = filled(activity.getPresenter().getCurrentFragment().getView(), 5);
		assertEquals("今日神图", ((TextView) row(list, 1).findViewById(R.id.news_title)).getText());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.new_tag).getVisibility()); // 5008
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.new_tag).getVisibility()); // 5007
		assertEquals(View.INVISIBLE, row(list, 3).findViewById(R.id.new_tag).getVisibility()); // 5006, seen
		// The stored id moves up to the newest album shown.
		assertEquals(5008, PrefsUtil.getInt("appconfig", "update_picidnull", 0));

		// The footer offers more while pages remain.
		assertEquals("查看更多", bar(list, true));
		more(list);
		filled(list, ContentData.PIC_ALBUMS.size());
		assertEquals(null, bar(list, true)); // the last page

		list.setSelection(0); // a failed pull to refresh stops spinning
		TestSupport.settle(0);
		ProxyRecorder down = new ProxyRecorder("/category/v1/page_1.json", false, true);
		drag(list, 100, 400);
		assertEquals("正在刷新...", bar(list, false));
		idleWhile(list, "正在刷新...");
		down.close();
		assertEquals("(~_~;)", ShadowToast.getTextOfLatestToast());

		click(list, 1);
		// Opening an album clears its new tag in the list.
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.new_tag).getVisibility());
		FunnyPicFragment album = (FunnyPicFragment) FragmentControl.getInstance().getTopFragment();
		assertEquals("今日神图", ((TextView) album.getView().findViewById(R.id.headtitle)).getText());
		final ListView pictures = (ListView) album.getView().findViewById(R.id.waterfall_list);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return pictures.getCount() == 7; // six pictures and the keyword footer
			}
		});
		ViewGroup keywords = (ViewGroup) album.getView().findViewById(R.id.keywords);
		// The album page shows two keyword chips.
		assertEquals(2, keywords.getChildCount());
		assertEquals("搞笑", ((TextView) keywords.getChildAt(0)).getText());
		keywords.getChildAt(0).performClick();
		TestSupport.settle(0);
		PicCategory byKeyword = (PicCategory) FragmentControl.getInstance().getTopFragment();
		ListView found = filled(byKeyword.getView(), 4);
		// Position 2 is the second album found for the keyword.
		assertEquals("5005", ((EmojiCategory) found.getItemAtPosition(2)).title);
	}

	@Test
	public void recycledRowsShowWhatTheNextItemHas() throws Exception {
		TestSupport.reset();
		// A plain activity only serves as a context for the adapters built by hand.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		// A row bound to an item without picture or title, then to one with both.
		final EmojiCategory album = new EmojiCategory();
		album.author = "萌萌猫";
		album.coverUrl = "http://" + ContentData.IMG_HOST + "/cover/1001.png";
		final PicListAdapter albums = new PicListAdapter(activity);
		albums.setItems(Arrays.asList(new EmojiCategory(), album));
		// The blank first item is bound first; the same row is then reused for the full item, and
		// the picture and title must become visible again.
		View row = albums.getView(0, null, parent);
		assertSame(row, albums.getView(1, row, parent));
		assertEquals(View.VISIBLE, row.findViewById(R.id.news_pic).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.news_title).getVisibility());
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The wait ends once the cover is in the loader's memory cache, so the load
				// started by the rebind completes.
				return albums.loader.memoryCache.getBitmap(album.coverUrl) != null; // the picture is loaded
			}
		});

		MediaCard video = new MediaCard();
		video.title = "狗狗第一次见雪";
		video.imageUrl = album.coverUrl;
		SmartVideoAdapter videos = new SmartVideoAdapter(activity);
		videos.setItems(Arrays.asList(new MediaCard(), video));
		// The same reuse pattern for the video adapter: a row made for an empty card is rebound to
		// a titled one.
		row = videos.getView(1, videos.getView(0, null, parent), parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_title).getVisibility());
		RelatedVideoAdapter related = new RelatedVideoAdapter(activity);
		related.setItems(Arrays.asList(new MediaCard(), video));
		row = related.getView(1, related.getView(0, null, parent), parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_pic).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.video_name).getVisibility());
	}

	@Test
	public void recentPackSelectsTheNewestWhenItChanges() throws Exception {
		TestSupport.reset();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous listener hand the selected item back to the test.
		final EmojiItem[] selected = new EmojiItem[1];
		CategoryWaterfall recent = new CategoryWaterfall(new PreviewDataListener() {
			public void selectItem(EmojiItem item) {
				selected[0] = item;
			}

			public void selectItem(EmojiItem item, int position) {
				selected[0] = item;
			}

			public void setItems(List<EmojiItem> items) {
			}
		}, DownloadManager.ID_RECENT);
		// init is given a freshly inflated detail layout with no parent, so the waterfall runs
		// without any fragment.
		recent.init(LayoutInflater.from(activity).inflate(R.layout.emoji_detail_fragment, null));
		// Two items are added to the recent group in order; the last one added should be selected
		// and sit at adapter position 0.
		for (String id : new String[] { "100101", "100102" }) {
			EmojiItem sent = new EmojiItem();
			sent.id = id;
			DownloadManager.getInstance().addItem(DownloadManager.ID_RECENT, sent, "hot");
		}
		TestSupport.settle(0);
		assertEquals("100102", selected[0].id); // the last sent, shown first
		assertSame(selected[0], recent.adapter.getItem(0));
		// Release after the checks, so the waterfall stops listening to the shared download
		// manager.
		recent.release();
	}

	@Test
	public void videoTabPlaysHotAndBundledVideos() throws Exception {
		MainActivity activity = TestSupport.launch(null);
		((ViewGroup) activity.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
		TestSupport.settle(0);
		EmojiTabFragment tabs = (EmojiTabFragment) activity.getPresenter().getCurrentFragment();
		// The hot video tab pages by 20 items.
		ListView hot = filled(tabs.getTabItem(0).fragment.getView(), 20);
		more(hot);
		filled(hot, ContentData.VIDEOS.size());
		// Toasts are reset, so the wait below matches only the failure of the third page request.
		ShadowToast.reset();
		more(hot);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "(~_~;)".equals(ShadowToast.getTextOfLatestToast()); // no page 3
			}
		});
		// The failed page leaves the count at all videos plus header and footer.
		assertEquals(ContentData.VIDEOS.size() + 2, hot.getCount());
		click(hot, 2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(((MediaCard) hot.getItemAtPosition(2)).videoUrl, play.getStringExtra("video_url"));
		// The played url is the clicked card's own video url, passed as the "video_url" extra.
		assertTrue(play.getStringExtra("video_url").startsWith("http://video.stickerhub.example/mp4/7002"));

		tabs.getIndicator().getChildAt(1).performClick();
		// The bundled tab holds eight videos and plays local ".mp4" urls.
		ListView bundled = filled(tabs.getTabItem(1).fragment.getView(), 8);
		click(bundled, 1);
		play = shadowOf(activity).getNextStartedActivity();
		assertEquals(((MediaCard) bundled.getItemAtPosition(1)).videoUrl, play.getStringExtra("video_url"));
		assertTrue(play.getStringExtra("video_url").endsWith(".mp4"));
	}

	@Test
	public void browserLoadsTheGivenPage() throws Exception {
		Intent intent = new Intent().putExtra("web_url", "http://www.stickerhub.example/help.html");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("http://www.stickerhub.example/help.html", shadowOf(web).getLastLoadedUrl());
		// The chrome client is called directly with a title, and the activity's title bar shows
		// it.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助");
		assertEquals("帮助", ((TextView) activity.findViewById(R.id.tv_title)).getText());
		// The client returns true and loads the link itself in the same web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.stickerhub.example/a"));
		assertEquals("http://www.stickerhub.example/a", shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.btn_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// A download start hands the url to another app through an ACTION_VIEW intent.
		shadowOf(web).getDownloadListener().onDownloadStart("http://www.stickerhub.example/a.apk", "", "", "", 1);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.btn_back).performClick();
		// The back button finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
