package com.zenbedor.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbedor.TestSupport;
import com.zenbedor.base.ProxyRecorder;
import com.zenbedor.standin.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogUploadTest {
	/** What the LogSenderObserver said of the act, once it has heard the outcome. */
	private static String outcome(final String act) throws Exception {
		// A one-element array lets the anonymous Callable hand its find back to the enclosing
		// method.
		final String[] said = new String[1];
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogSenderObserver.TAG)) {
					// The trailing comma stops "ft_share" from matching a longer act name. If
					// several lines match, the last one wins.
					if (item.msg.contains("act = " + act + ",")) {
						said[0] = item.msg;
					}
				}
				return said[0] != null;
			}
		});
		return said[0];
	}

	@Test
	public void logReachesTheLogServerAndTheSenderHearsTheOutcome() throws Exception {
		// server() keeps the one running instance, so calling it before reset only gives access to
		// uploadedLogs.
		ContentServer server = TestSupport.server();
		TestSupport.reset();
		Logger.setEnabled(true);
		Logger.sendLog("ft_share", "id=7", 0);
		assertTrue(outcome("ft_share").endsWith("success = true"));
		String params = new URI(UploadUrls.getLogUrl()).getRawQuery();
		assertTrue(server.uploadedLogs.contains(params + "&act=ft_share&id=7"));

		// toClosedPort is true, so the connection to the log host is refused rather than held.
		ProxyRecorder unreachable = new ProxyRecorder("log.stickerapp.example", false, true);
		try {
			Logger.sendLog("ft_lost", null, 0);
			assertTrue(outcome("ft_lost").endsWith("success = false"));
		} finally {
			unreachable.close();
		}
		// One lookup: the failed upload is reported without another try.
		assertEquals(1, unreachable.asked.size());
	}
}
