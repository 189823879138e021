/*
 * Registers NetworkMonitor while only a disconnected mobile network exists, and waits for the
 * start's config fetch to finish. It then switches to a connected wifi network and broadcasts
 * CONNECTIVITY_ACTION. The network notice must come first, followed by a successful config update
 * and an ad setting of true. Two smaller tests check TextCodec's UTF-8 detection and charset
 * decoding, and that RoundProgressBar draws with a max of 0.
 */
package com.zenbedor.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbedor.TestSupport;
import com.zenbedor.base.config.NetConfigManager;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.core.message.Event;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.EventData;
import com.zenbedor.core.observers.NetConfigEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 21: network-change notices (NetworkMonitor); the base text and progress helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UtilTest {
	@Test
	public void networkComingUpIsNoticedAndFetchesTheServerSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Starting disconnected makes the later wifi broadcast a real change from no network to a
		// connected one.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
		NetworkMonitor.register();
		// Lets the work started by register run on the main looper and in the background.
		TestSupport.settle(300);
		// The start's own fetch of the server config ends before the observers listen.
		Field engine = PrefsUtil.class.getDeclaredField("engine");
		engine.setAccessible(true);
		final Object config = engine.get(null);
		final Field request = config.getClass().getDeclaredField("updateRequest");
		request.setAccessible(true);
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return request.get(config) == null;
			}
		});
		// reset empties the EventBus, so only the observers attached below, including one
		// AppObserver, receive the events that follow.
		TestSupport.reset();
		final List<String> heard = new CopyOnWriteArrayList<String>();
		EventBus bus = EventBus.getInstance();
		bus.attach(EventType.OBSERVER_APP, new AppObserver());
		// Each observer records its event with a prefix, so one list keeps the order across event
		// types.
		bus.attach(EventType.OBSERVER_APP, new EventData() {
			@Override
			public void onNetworkStateChanged(boolean connected, boolean wifiConnected) {
				heard.add("network " + connected + " " + wifiConnected);
			}
		});
		bus.attach(EventType.OBSERVER_CONF, new Event() {
			@Override
			public void onConfigUpdated(boolean success) {
				heard.add("config " + success);
			}
		});
		bus.attach(EventType.OBSERVER_NET_CONFIG, new NetConfigEvent() {
			@Override
			public void onNetConfigChanged(boolean showAd) {
				heard.add("ads " + showAd);
			}
		});
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// The monitor learns of the change from this broadcast, sent after the shadow's network
		// info is set.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return heard.contains("config true") && heard.contains("ads true");
			}
		});
		// "network true true" means connected and on wifi. It must come before the config and ad
		// events.
		assertEquals("network true true", heard.get(0));
		assertTrue(NetConfigManager.getInstance().isShowAd());
	}

	@Test
	public void textIsDecodedInTheCharsetItIsIn() throws Exception {
		// In ISO-8859-1, é is the single byte 0xE9, which is not a valid UTF-8 sequence on its
		// own. UTF-8 encodes é as two bytes.
		byte[] latin1 = "café".getBytes("ISO-8859-1");
		assertFalse(TextCodec.isUtf8(latin1));
		assertTrue(TextCodec.isUtf8("café".getBytes("UTF-8")));
		assertEquals("café", new TextCodec().decode(latin1, "ISO-8859-1"));
	}

	@Test
	public void aProgressBarWithMaxZeroDraws() {
		RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication());
		bar.setMax(0);
		// layout gives the view a 100×100 size, so draw has an area to paint.
		bar.layout(0, 0, 100, 100);
		bar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}
}
