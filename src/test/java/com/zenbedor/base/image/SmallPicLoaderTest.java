package com.zenbedor.base.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.zenbedor.TestSupport;
import com.zenbedor.base.ProxyRecorder;
import com.zenbedor.base.cache.CacheManager;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.standin.ContentData;
import com.zenbedor.ui.cache.EmojiFetcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmallPicLoaderTest {
	/** Every result it gets, as "success path". */
	static class Results implements ImageLoader.ImageLoadCallback {
		/**
		 * A thread-safe list, because idleUntil's check reads it while background work may still
		 * be adding results.
		 */
		final List<String> got = new CopyOnWriteArrayList<String>();

		@Override
		public void onResult(boolean success, String url, String path, Object obj, Bitmap bitmap) {
			got.add(success + " " + path);
		}
	}

	/** Runs the main looper and its clock (successes may be spaced out) until each has a result. */
	private static void awaitResults(final Results... all) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each check runs the main looper a further 20 ms, on top of idleUntil's 50 ms
				// steps, so results delivered spaced out on the main clock get through.
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
				for (Results r : all) {
					// Stops at the first Results still empty; all of them must have at least one
					// entry.
					if (r.got.isEmpty()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	@Test
	public void requestsForOneUrlShareOneDownloadAndThenTheFile() throws Exception {
		TestSupport.reset();
		String url = "http://" + ContentData.IMG_HOST + "/emoji/" + ContentData.EMOJIS.get(0).id() + ".gif";
		String path = SmallPicCacheMgrImpl.cacheFileName(url);
		// Removing any earlier file forces the first request to download.
		new File(path).delete();
		// hold is true, so the first download blocks in select, and the second request is made
		// while that download is still in flight.
		ProxyRecorder proxy = new ProxyRecorder(url, true, false);
		Results first = new Results();
		Results second = new Results();
		Results later = new Results();
		try {
			ImageLoader.request(url, first, null, false, null);
			ImageLoader.request(url, second, null, false, null);
			// Releasing lets the single held lookup go on. Both callbacks then wait on that one
			// download.
			proxy.release.countDown();
			awaitResults(first, second);
			assertTrue(new File(path).length() > 0);
			// The file now exists, so this request is expected to be answered from it without a
			// new lookup.
			ImageLoader.request(url, later, null, false, null);
			awaitResults(later);
		} finally {
			proxy.close();
		}
		// One lookup for all three requests: one download, shared, then the file.
		assertEquals(1, proxy.asked.size());
		List<String> file = Arrays.asList("true " + path);
		assertEquals(file, first.got);
		assertEquals(file, second.got);
		assertEquals(file, later.got);
	}

	@Test
	public void aGivenPathIsWhereThePictureIsSaved() throws Exception {
		TestSupport.reset();
		String url = "http://" + ContentData.IMG_HOST + "/emoji/" + ContentData.EMOJIS.get(1).id() + ".gif";
		// A path outside the default cache naming, so the result can only match if the loader
		// saves where it is told.
		String path = KeyUtil.getDir(19) + url.hashCode();
		Results results = new Results();
		ImageLoader.request(url, results, null, false, path);
		awaitResults(results);
		assertEquals(Arrays.asList("true " + path), results.got);
		assertTrue(new File(path).length() > 0);
	}

	@Test
	public void aMissingPictureFailsAfterItsRetries() throws Exception {
		TestSupport.reset();
		String url = "http://" + ContentData.IMG_HOST + "/emoji/missing.gif";
		ProxyRecorder proxy = new ProxyRecorder(url, false, false);
		Results results = new Results();
		try {
			ImageLoader.request(url, results, null, false, null);
			awaitResults(results);
		} finally {
			proxy.close();
		}
		assertEquals(Arrays.asList("false null"), results.got);
		// Four lookups means the first attempt plus three retries before the single failure
		// result.
		assertEquals(4, proxy.asked.size());
	}

	@Test
	public void clearingCachesEmptiesTheCacheFolders() throws Exception {
		CacheManager.getInstance().saveText("TEST_CACHE", 1, 24, "page", "text");
		FileUtil.writeBytes(KeyUtil.getDir(4) + "page", new byte[] {1});
		FileUtil.writeBytes(KeyUtil.getDir(17) + "pic.gif", new byte[] {1});
		assertTrue(CacheManager.getInstance().hasEntry("TEST_CACHE", "page"));
		EmojiFetcher.clearCaches();
		assertFalse(CacheManager.getInstance().hasEntry("TEST_CACHE", "page"));
		assertEquals(0, new File(KeyUtil.getDir(4)).list().length);
		assertEquals(0, new File(KeyUtil.getDir(17)).list().length);
	}
}
