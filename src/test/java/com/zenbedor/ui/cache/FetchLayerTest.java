/*
 * Exercises the EmojiFetcher page loaders, FetchCallbacks' file-cached fetch and the EmojiSearch
 * and CardParser parsers against the app's content server. setUp resets app state, takes the
 * server and empties cache directory 4, so each test starts with no cached bodies. Pages is the
 * shared callback: it records every delivered body and, when given a FetchTask, passes each page's
 * totalPage back into the task and records hasMore, so the paging state follows the replies. Tests
 * call refresh, start or fetch and then await the n-th body, in that order.
 */
package com.zenbedor.ui.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbedor.TestSupport;
import com.zenbedor.base.ProxyRecorder;
import com.zenbedor.base.http.HttpRequest;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.model.MediaCard;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.JsonUtils;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.standin.ContentData;
import com.zenbedor.standin.ContentServer;
import com.zenbedor.ui.cache.EmojiFetcher.FetchType;
import com.zenbedor.ui.cache.model.CategoryList;
import com.zenbedor.ui.cache.model.FeedPage;
import com.zenbedor.ui.cache.model.SearchResult;
import com.zenbedor.ui.cache.model.ShareResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The fetch layer (EmojiFetcher, FetchTask, FetchCallbacks) and its parsers against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FetchLayerTest {
	/**
	 * Base URL of the image host; expected cover and emoji URLs are built from it.
	 */
	static final String IMG = "http://" + ContentData.IMG_HOST;
	ContentServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.server();
		FileUtil.clearDir(KeyUtil.getDir(4));
	}

	/** Collects the delivered texts; with a task set, pages it as WaterfallController does. */
	static class Pages implements FetchCallbacks.Callback {
		final List<String> texts = new ArrayList<String>();
		final List<Boolean> more = new ArrayList<Boolean>();
		FetchTask task;

		/**
		 * setPageCount comes before hasMore so hasMore is judged on the count just read; a null
		 * body from a failed fetch is still added, which is how the failure test sees it.
		 */
		@Override
		public void onResult(String text) {
			if (task != null) {
				task.setPageCount(EmojiSearch.parseSearchPage(text).totalPage);
				more.add(task.hasMore());
			}
			texts.add(text);
		}

		/**
		 * Idles the main looper until at least n bodies have arrived and returns the n-th,
		 * counting from 1.
		 */
		String await(final int n) throws Exception {
			TestSupport.idleUntil(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return texts.size() >= n;
				}
			});
			return texts.get(n - 1);
		}
	}

	@Test
	public void hotCatsPageOneThenTwoAndSearchForAWord() throws Exception {
		Pages pages = new Pages();
		pages.task = EmojiFetcher.createPageLoader(FetchType.HOT_CATS, null, pages);
		// refresh(false) must report that a load of page 1 started.
		assertTrue(pages.task.refresh(false));
		SearchResult one = EmojiSearch.parseSearchPage(pages.await(1));
		// Once page 1 is delivered the task no longer counts as on the first page, so start() asks
		// for page 2.
		assertFalse(pages.task.isFirstPage()); // past page 1
		assertTrue(pages.task.start());
		SearchResult two = EmojiSearch.parseSearchPage(pages.await(2));
		assertEquals(2, two.totalPage);
		// The hottest first: six albums, then the 28 small collections.
		List<String> hot = new ArrayList<String>(Arrays.asList("1001", "1004", "1002", "1005", "1003", "1006"));
		for (int id = 1101; id <= 1128; id++) {
			hot.add(String.valueOf(id));
		}
		List<String> ids = new ArrayList<String>();
		for (EmojiCategory c : one.items) {
			// For these categories the title field holds the id and the author field the display
			// name.
			ids.add(c.title);
		}
		assertEquals(hot.subList(0, 30), ids);
		ids.clear();
		for (EmojiCategory c : two.items) {
			ids.add(c.title);
		}
		assertEquals(hot.subList(30, 34), ids);
		assertEquals("萌萌猫", one.items.get(0).author);
		assertEquals(IMG + "/cover/1001.png", one.items.get(0).coverUrl);
		// More pages after page 1, none after the last one; a start past it brings nothing.
		assertTrue(pages.more.get(0));
		assertFalse(pages.more.get(1));
		pages.task.start();
		assertTrue(EmojiSearch.parseSearchPage(pages.await(3)).items.isEmpty());

		Pages search = new Pages();
		// The search reply is read as an emoji list with parseVideoPage, not as categories.
		EmojiFetcher.createPageLoader(FetchType.SEARCH, "熊猫", search).refresh(false);
		ShareResponse found = EmojiSearch.parseVideoPage(search.await(1));
		ids.clear();
		for (EmojiItem item : found.items) {
			ids.add(item.id);
		}
		assertEquals(Arrays.asList("100301", "100302", "100303", "100304", "100305", "100306", "100307", "100308"), ids);
		assertEquals("滚滚熊猫哈哈", found.items.get(0).name);
		assertEquals(IMG + "/emoji/100301.gif", found.items.get(0).url);
		assertEquals(1, found.totalPage);
	}

	@Test
	public void catDeepLinkAlbumIsTheOneCatRequestsAlbumWithItsSizeInBytes() throws Exception {
		// Picks album 1003's row from the hot list by its "i" field; the last match wins, and row
		// stays null if none matches.
		String row = null;
		for (String r : JsonUtils.parseList(JsonUtils.parseMap(get("http://json.stickerhub.example/category/v2/hot_30_1.json")).get("list"))) {
			if ("1003".equals(JsonUtils.parseMap(r).get("i"))) {
				row = r;
			}
		}
		EmojiCategory album = EmojiSearch.parseAlbumPage(row);
		assertEquals("1003", album.title);
		assertEquals("滚滚熊猫", album.author);

		Pages pages = new Pages();
		EmojiFetcher.createPageLoader(FetchType.ONE_CAT, album.title, pages).refresh(false);
		ShareResponse emojis = EmojiSearch.parseVideoPage(pages.await(1));
		assertEquals(8, emojis.items.size());
		long bytes = 0;
		for (int i = 0; i < 8; i++) {
			EmojiItem item = emojis.items.get(i);
			assertEquals("1003" + String.format("%02d", i + 1), item.id);
			// Every third item (i = 0, 3, 6, so 100301, 100304, 100307) carries an mp4 URL on the
			// video host; the rest have none.
			assertEquals(i % 3 == 0 ? "http://" + ContentData.VIDEO_HOST + "/mp4/" + item.id + ".mp4" : null, item.videoUrl);
			// Adds up the content lengths the server reports for each emoji; album.length from the
			// row must equal this sum.
			bytes += new URL(item.url).openConnection().getContentLengthLong();
		}
		// The download dialog shows length / 1024 as the album's size.
		assertEquals(bytes, album.length);
	}

	@Test
	public void parsersReadTheServersReplies() throws Exception {
		// Each feed host has its own parser; the fields of each are checked, and assertServed
		// confirms the URLs are served.
		CategoryList pics = EmojiSearch.parseCategoryPage(get("http://kantujson.stickerhub.example/category/v1/page_1.json"));
		assertEquals(2, pics.totalPage);
		assertEquals(5, pics.items.size());
		assertEquals("5008", pics.items.get(0).title);
		assertEquals("今日神图", pics.items.get(0).author);
		assertEquals("搞笑,神图,", pics.items.get(0).category);
		assertServed(pics.items.get(0).coverUrl);

		CategoryList tag = EmojiSearch.parseTagPage(get("http://pics.feeds.example/pics/v1/category_5008.json"));
		assertEquals(6, tag.items.size());
		assertEquals("500801", tag.items.get(0).title);
		assertEquals(IMG + "/pic/500801.png", tag.items.get(0).coverUrl);
		assertServed(tag.items.get(5).coverUrl);

		FeedPage related = EmojiSearch.parseRelatedPage(get("http://json.feeds.example/youku/v1/relate?id=7001"));
		assertEquals(11, related.items.size());
		MediaCard video = related.items.get(0);
		assertEquals("7003", video.id);
		assertEquals("7003", video.videoId);
		assertEquals("狗狗第一次见雪 3", video.title);
		assertServed(video.imageUrl);

		// CardParser reads the card list: the first card's video is the _hd file and the second's
		// the plain one; page 2 holds three cards.
		FeedPage cards = CardParser.parseCards(get("http://api.weibo.cn/2/cardlist?page=1&count=20"));
		assertEquals(20, cards.items.size());
		MediaCard card = cards.items.get(0);
		assertEquals("#萌宠# 猫咪偷吃被抓现行 1", card.title);
		assertEquals("http://" + ContentData.VIDEO_HOST + "/mp4/7001_hd.mp4", card.videoUrl);
		assertEquals("http://" + ContentData.VIDEO_HOST + "/mp4/7002.mp4", cards.items.get(1).videoUrl);
		assertEquals(128, card.imageWidth);
		assertServed(card.videoUrl);
		assertServed(card.imageUrl);
		assertEquals(3, CardParser.parseCards(get("http://api.weibo.cn/2/cardlist?page=2&count=20")).items.size());

		// Bad replies give the empty results; an album without "i" is none.
		for (String bad : new String[] { null, "", "not json", "[1,2]" }) {
			assertTrue(EmojiSearch.parseVideoPage(bad).items.isEmpty());
			assertTrue(EmojiSearch.parseSearchPage(bad).items.isEmpty());
			assertTrue(EmojiSearch.parseCategoryPage(bad).items.isEmpty());
			assertTrue(EmojiSearch.parseTagPage(bad).items.isEmpty());
			assertTrue(EmojiSearch.parseRelatedPage(bad).items.isEmpty());
			assertTrue(CardParser.parseCards(bad).items.isEmpty());
			assertNull(EmojiSearch.parseAlbumPage(bad));
		}
		// A row with title and size but no "i" is not an album.
		assertNull(EmojiSearch.parseAlbumPage("{\"t\":\"滚滚熊猫\",\"s\":100}"));
	}

	@Test
	public void fileCacheWithinTheHourStaleOnFailureAndThreeTries() throws Exception {
		// A unique query suffix makes the URL, and so its cache entry and request count, new on
		// every run.
		String run = "?run=" + System.nanoTime();
		String url = "http://json.feeds.example/v1/1005_30_1.json" + run;
		Pages first = new Pages();
		new FetchCallbacks().fetch(url, first);
		String body = first.await(1);
		assertTrue(body.contains("\"100501\""));
		Pages second = new Pages();
		// A second fetch within the hour is answered from the cache: same body, and the server saw
		// the URL once.
		new FetchCallbacks().fetch(url, second);
		assertEquals(body, second.await(1));
		assertEquals(1, count(url));

		// Past the hour the network is asked again (3 tries); when it is down the old body is kept.
		for (File cached : new File(KeyUtil.getDir(4)).listFiles()) {
			assertTrue(cached.setLastModified(System.currentTimeMillis() - 2 * 3600000L));
		}
		// With the recorder in place the network attempts fail; the fetch makes three, recorded in
		// asked, and still delivers the old cached body.
		ProxyRecorder down = new ProxyRecorder(url, false, true);
		Pages stale = new Pages();
		new FetchCallbacks().fetch(url, stale);
		assertEquals(body, stale.await(1));
		down.close();
		assertEquals(3, down.asked.size());

		// A URL the server lacks and nothing cached: three requests, then a null body delivered.
		String missing = "http://json.feeds.example/v1/9999_30_1.json" + run;
		Pages failed = new Pages();
		new FetchCallbacks().fetch(missing, failed);
		assertNull(failed.await(1));
		assertEquals(3, count(missing));
	}

	/**
	 * How often the server's request log holds this exact URL, query suffix included.
	 */
	int count(String url) {
		return Collections.frequency(server.requests, url);
	}

	static String get(String url) {
		return new HttpRequest().get(url, "UTF-8");
	}

	/**
	 * Passes when the server reports a positive content length; the URL is the failure message.
	 */
	static void assertServed(String url) throws Exception {
		assertTrue(url, new URL(url).openConnection().getContentLengthLong() > 0);
	}
}
