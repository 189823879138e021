package com.zenbedor.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobad.feeds.d;
import com.zenbedor.TestSupport;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.emojilibrary.EmojiTabFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 20: feed ads in the 人气榜 list, once the first-run delay has passed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedAdTest {

	/** An ad as the ad service would deliver it; remembers the views it was shown in and clicked. */
	static class FakeAd implements d {
		final List<View> shown = new ArrayList<View>();
		final List<View> clicked = new ArrayList<View>();

		public String a() {
			return "广告标题";
		}

		public String b() {
			return "广告描述";
		}

		public String c() {
			return "http://img.stickerhub.example/ad.png";
		}

		public void a(View view) {
			shown.add(view);
		}

		public void b(View view) {
			clicked.add(view);
		}
	}

	/** Makes the manager read the first-run time from the settings store again, with an empty pool. */
	@Before
	@After
	public void forget() throws Exception {
		Field firstRun = FeedAdManager.class.getDeclaredField("firstRunDate");
		firstRun.setAccessible(true);
		firstRun.setLong(FeedAdManager.getInstance(), 0);
		FeedAdManager.getInstance().feedAds.clear();
	}

	/** Launches with the first run minutesAgo back and one ad in the pool; returns the 人气榜 list. */
	static ListView launch(long minutesAgo, FakeAd ad) throws Exception {
		TestSupport.reset();
		PrefsUtil.setLong("appconfig", "firstRunDate", System.currentTimeMillis() - minutesAgo * 60000, false);
		FeedAdManager.getInstance().feedAds.add(ad);
		EmojiTabFragment tabs = (EmojiTabFragment) TestSupport.launch(null).getPresenter().getCurrentFragment();
		final ListView list = (ListView) tabs.getTabItem(3).fragment.getView().findViewById(R.id.waterfall_list);
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() > 2;
			}
		});
		return list;
	}

	@Test
	public void adJoinsTheListAfterTheFirstRunDelay() throws Exception {
		FakeAd ad = new FakeAd();
		ListView list = launch(21, ad);
		assertEquals(33, list.getCount()); // 30 emojis, the ad at the 11th place, header, footer
		list.setSelection(11);
		TestSupport.settle(0);
		View row = list.getChildAt(11 - list.getFirstVisiblePosition());
		assertEquals("广告标题", ((TextView) row.findViewById(R.id.news_title)).getText());
		assertEquals("广告描述", ((TextView) row.findViewById(R.id.share_count)).getText());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ad_indicator).getVisibility());
		assertSame(row, ad.shown.get(ad.shown.size() - 1));

		list.performItemClick(row, 11, 0);
		assertEquals(1, ad.clicked.size());
		assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.top_panel).getVisibility());
	}

	@Test
	public void noAdBeforeTheFirstRunDelay() throws Exception {
		FakeAd ad = new FakeAd();
		ListView list = launch(19, ad);
		assertEquals(32, list.getCount());
		assertEquals(0, ad.shown.size());
		assertSame(ad, FeedAdManager.getInstance().feedAds.peek()); // kept for later
	}
}
