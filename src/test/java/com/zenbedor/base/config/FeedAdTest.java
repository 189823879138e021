package com.zenbedor.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.zenbedor.TestSupport;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;
import com.zenbedor.ui.waterfall.WaterfallTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 20: with ads on, the failed splash leaves the main screen; feed ads in the 人气榜 list after the first-run delay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedAdTest {

	/** An ad as the ad service would deliver it; remembers the views it was shown in and clicked. */
	static class FakeAd implements NativeResponse {
		/**
		 * Views in call order, so the last entry is the most recent impression or click.
		 */
		final List<View> shown = new ArrayList<View>();
		final List<View> clicked = new ArrayList<View>();

		public String getTitle() {
			return "广告标题";
		}

		public String getDesc() {
			return "广告描述";
		}

		public String getImageUrl() {
			return "http://img.stickerhub.example/ad.png";
		}

		public void recordImpression(View view) {
			shown.add(view);
		}

		public void handleClick(View view) {
			clicked.add(view);
		}
	}

	/**
	 * Launches with the first run minutesAgo back, puts one ad in the pool and pulls the 人气榜 list
	 * to refresh it; returns the list.
	 */
	static ListView launch(long minutesAgo, FakeAd ad) throws Exception {
		TestSupport.reset();
		// The first run is set minutesAgo * 60000 ms back, e.g. 21 min = 1,260,000 ms; with ads at
		// 21 and none at 19, the delay lies between the two.
		PrefsUtil.setLong("appconfig", "firstRunDate", System.currentTimeMillis() - minutesAgo * 60000, false);
		EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		// Tab 3 is the 人气榜 page; it is filled with 30 emojis.
		ListView list = WaterfallTest.filled(tabs.getTabItem(3).fragment.getView(), 30);
		// Pooled before the refresh, so the refresh can take it.
		FeedAdManager.getInstance().feedAds.add(ad);
		// At its top first, so the drag starts with the list at its top.
		list.setSelection(0);
		WaterfallTest.drag(list, 100, 400);
		assertEquals("正在刷新...", WaterfallTest.bar(list, false));
		// Returns once the bar no longer reads 正在刷新..., the refresh done.
		WaterfallTest.idleWhile(list, "正在刷新...");
		return list;
	}

	@Test
	public void adJoinsTheListAfterTheFirstRunDelay() throws Exception {
		FakeAd ad = new FakeAd();
		ListView list = launch(21, ad);
		// The splash ad failed (none is served): its white cover is gone without leaving the app.
		assertEquals(View.GONE, MainActivity.getInstance().findViewById(R.id.splash_container).getVisibility());
		assertEquals(33, list.getCount()); // 30 emojis, the ad at the 11th place, header, footer
		list.setSelection(11);
		TestSupport.settle(0);
		// getChildAt counts visible children only, so the first visible position is subtracted.
		View row = list.getChildAt(11 - list.getFirstVisiblePosition());
		assertEquals("广告标题", ((TextView) row.findViewById(R.id.news_title)).getText());
		assertEquals("广告描述", ((TextView) row.findViewById(R.id.share_count)).getText());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ad_indicator).getVisibility());
		// The ad saw an impression in this very row.
		assertSame(row, ad.shown.get(ad.shown.size() - 1));

		list.performItemClick(row, 11, 0);
		assertEquals(1, ad.clicked.size());
		// Clicking the ad goes to the ad, not the preview panel, which stays hidden.
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.top_panel).getVisibility());
	}

	@Test
	public void noAdBeforeTheFirstRunDelay() throws Exception {
		FakeAd ad = new FakeAd();
		ListView list = launch(19, ad);
		// 30 emojis, header and footer: no ad yet.
		assertEquals(32, list.getCount());
		assertEquals(0, ad.shown.size());
		// Still at the head of the pool, not used up.
		assertSame(ad, FeedAdManager.getInstance().feedAds.peek()); // kept for later
	}
}
