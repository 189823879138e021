package com.zenbedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.image.SmallPicCacheMgrImpl;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.emojiking.LaunchManager;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.standin.ContentServer;
import com.zenbedor.ui.cache.EmojiFetcher;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the host does for the tests: the stand-in content server as the HTTP proxy, the launcher
 * start of the app, the draw passes and the main looper.
 */
public final class TestSupport {
	private static ContentServer server;

	/** The stand-in content server, started once, as the JVM's HTTP proxy. */
	public static synchronized ContentServer server() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port. One server then serves every test in the
			// JVM.
			server = ContentServer.start(0).useAsHttpProxy();
		}
		return server;
	}

	/** Forgets what an earlier test left in the app's singletons and caches, as a new install. */
	public static void reset() throws Exception {
		// The proxy is in place before the download manager starts again below.
		server();
		setStatic(FeedAdManager.class, "instance", null);
		// Robolectric empties every looper's queue between tests, which can strand the small-picture
		// loader's tasks on its own looper: each test gets a new loader.
		setStatic(ImageLoader.class, "impl", new SmallPicCacheMgrImpl());
		setStatic(LaunchManager.class, "launched", false);
		setStatic(LaunchManager.class, "launching", false);
		EventBus.getInstance().clear();
		EmojiFetcher.clearCaches();
		// Downloads left by earlier tests are released before the manager starts again.
		DownloadManager.releaseAll();
		DownloadManager.getInstance().start();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// Private fields need setAccessible. Only static fields work, since set gets a null
		// target.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts MainActivity from the launcher (plus extras) and runs it until the main screen is up. */
	public static MainActivity launch(Intent extras) throws Exception {
		reset();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (extras != null) {
			intent.putExtras(extras);
		}
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		draw(activity);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A set presenter marks the main screen as up.
				return activity.getPresenter() != null;
			}
		});
		return activity;
	}

	/** One draw pass of the window, as the host makes; returns the picture. */
	public static Bitmap draw(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		// The decor must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Runs the main looper and its clock, letting background work go on, until done (at most 10 s). */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// 200 rounds of 50 ms looper time give the 10 s limit. The sleep lets other threads work
		// in real time.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Runs the main looper and its clock for a while, letting background work go on. */
	public static void settle(int millis) throws Exception {
		// Runs in 50 ms steps, rounding up: settle(120) runs three rounds, 150 ms in all.
		// settle(0) only does the final idle.
		for (int waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Runs whatever is due now without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
