/*
 * Fetches the server config through PrefsUtil and waits for the OBSERVER_CONF callback. It then
 * checks which of the server values and local writes are read back. Next, a fresh
 * ConfigManagerImpl must start from the cached copy without asking for an update. Last, two
 * malformed payloads must be refused without changing any value.
 */
package com.zenbedor.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zenbedor.TestSupport;
import com.zenbedor.core.message.Event;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 19: the server config (ConfigManagerImpl, ConfigUpdateTask) through PrefsUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfigTest {
	@Test
	public void serverConfigArrivesAndWinsOverLocalValues() throws Exception {
		TestSupport.reset();
		final List<Boolean> updates = new CopyOnWriteArrayList<Boolean>();
		// The listener is attached before requestUpdate, so the callback cannot arrive unheard.
		EventBus.getInstance().attach(EventType.OBSERVER_CONF, new Event() {
			@Override
			public void onConfigUpdated(boolean success) {
				updates.add(success);
			}
		});
		PrefsUtil.requestUpdate();
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !updates.isEmpty();
			}
		});
		// updates may hold more than one result. The test only requires that none of them is a
		// failure.
		assertFalse(updates.contains(false));
		// The test expects title to keep the server value "欢迎" despite this local write. subtitle,
		// expected to be absent from the server payload, takes the local value.
		PrefsUtil.setString("notice", "title", "local", false);
		PrefsUtil.setString("notice", "subtitle", "local", false);
		assertEquals("欢迎", PrefsUtil.getString("notice", "title", null));
		assertEquals("local", PrefsUtil.getString("notice", "subtitle", null));
		assertTrue(PrefsUtil.getBoolean("notice", "show", false));
		assertEquals(1, PrefsUtil.getInt("appconfig", "plugin_ver", 0));

		// The next start reads the cached copy (init loads the file path the cache gives).
		ConfigManagerImpl next = new ConfigManagerImpl();
		next.init();
		assertFalse(next.shouldUpdate()); // nothing to fetch while a copy is cached
		assertEquals("欢迎", next.getString("notice", "title", null));

		// Bad payloads leave the config as it was.
		assertFalse(next.analysisUpdateResult("%% not base64 %%"));
		assertFalse(next.analysisUpdateResult(Base64.encodeToString("no table".getBytes("GBK"), Base64.DEFAULT)));
		assertEquals("欢迎", next.getString("notice", "title", null));
	}
}
