/*
 * Checks EventBus delivery. Notices reach only observers of their type, once per observer even if
 * attached twice, and stop after detach. post and postDelayed run on the main looper in clock
 * order, and asyncNotify from a worker thread is delivered later on the main thread. App.exitApp
 * must tell observers first, then clean up: a new DownloadManager, no further notices and a kill
 * scheduled 500 ms ahead that EventBus.clear removes.
 */
package com.zenbedor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.zenbedor.TestSupport;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.EventData;
import com.zenbedor.emojiking.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventBusTest {
	/** Notes what it hears, and whether all of it came on the main thread. */
	static class Heard extends EventData {
		final List<String> calls = new CopyOnWriteArrayList<String>();
		/**
		 * Starts true and is ANDed with each call's thread, so a single call off the main looper
		 * leaves it false.
		 */
		volatile boolean onMain = true;

		void add(String call) {
			calls.add(call);
			onMain &= Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onAppExit() {
			add("exit");
		}

		@Override
		public void onLowMemory() {
			add("low");
		}
	}

	/**
	 * Wraps a note in a DispatchTask, so the post tests can see when each task ran.
	 */
	static EventBus.DispatchTask note(final Heard heard, final String call) {
		return new EventBus.DispatchTask() {
			@Override
			public void run() {
				heard.add(call);
			}
		};
	}

	@Test
	public void lowMemoryReachesObserversOfItsTypeUntilDetached() throws Exception {
		TestSupport.reset();
		EventBus bus = EventBus.getInstance();
		Heard app = new Heard();
		Heard other = new Heard();
		bus.attach(EventType.OBSERVER_APP, app);
		// The duplicate attach is expected to deliver only one notice per event.
		bus.attach(EventType.OBSERVER_APP, app);
		bus.attach(EventType.OBSERVER_LIST, other);
		// The calls are checked without running the looper, so this notice is expected to arrive
		// before onLowMemory returns.
		App.getInstance().onLowMemory();
		bus.detach(EventType.OBSERVER_APP, app);
		App.getInstance().onLowMemory();
		assertEquals(Arrays.asList("low"), app.calls);
		assertTrue(other.calls.isEmpty());
	}

	@Test
	public void postsRunOnTheMainThreadAfterTheirDelay() throws Exception {
		TestSupport.reset();
		final EventBus bus = EventBus.getInstance();
		final Heard app = new Heard();
		bus.attach(EventType.OBSERVER_APP, app);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The delayed task is posted first. idle runs only the plain post; 999 ms is one short of
		// the delay, and the extra 1 ms reaches it.
		bus.postDelayed(1000, note(app, "delayed"));
		bus.post(note(app, "post"));
		main.idle();
		main.idleFor(999, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("post"), app.calls);
		main.idleFor(1, TimeUnit.MILLISECONDS);
		assertEquals(Arrays.asList("post", "delayed"), app.calls);
		Thread worker = new Thread() {
			@Override
			public void run() {
				// Notifies from a thread that is not main.
				bus.asyncNotify(EventType.OBSERVER_APP, new EventBus.EventListener<EventData>() {
					@Override
					public void call() {
						observer.onLowMemory();
					}
				});
			}
		};
		worker.start();
		worker.join();
		// The worker has finished, yet the call has not arrived: delivery waits for the main
		// looper.
		assertEquals(2, app.calls.size());
		main.idle();
		assertEquals(Arrays.asList("post", "delayed", "low"), app.calls);
		// All four calls, including the one from the worker, ran on the main looper.
		assertTrue(app.onMain);
	}

	@Test
	public void exitAppTellsObserversThenClearsUpAndSchedulesTheKill() throws Exception {
		TestSupport.reset();
		Heard app = new Heard();
		EventBus.getInstance().attach(EventType.OBSERVER_APP, app);
		DownloadManager downloads = DownloadManager.getInstance();
		App.exitApp();
		// The exit notice arrives before exitApp returns, without running the looper.
		assertEquals(Arrays.asList("exit"), app.calls);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Running the looper carries out the clean-up that exitApp scheduled.
		main.idle();
		assertTrue(App.isExiting());
		assertNotSame(downloads, DownloadManager.getInstance());
		App.getInstance().onLowMemory();
		// After the exit, a low-memory notice no longer reaches the observer.
		assertEquals(Arrays.asList("exit"), app.calls);
		// The kill is due in 500 ms; it is dropped, not run: its System.exit would end the test JVM.
		long killAt = SystemClock.uptimeMillis() + 500;
		// The last scheduled task must be the kill, due 500 ms from the current looper time.
		assertEquals(killAt, main.getLastScheduledTaskTime().toMillis());
		EventBus.getInstance().clear();
		// After clear, the latest task on the main looper is earlier than killAt, so the kill is
		// no longer queued.
		assertTrue(main.getLastScheduledTaskTime().toMillis() < killAt);
	}
}
