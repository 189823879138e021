package com.zenbedor.core.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Observer lists per EventType, and the main-thread task queue of the app.
 */
public final class EventBus {

	/**
	 * Work handed to the bus (or to TaskExecutor, as it is a Runnable).
	 */
	public static abstract class DispatchTask implements Runnable {
		@Override
		public abstract void run();
	}

	/**
	 * One notification: the bus sets observer to each observer of the type in turn and calls call().
	 */
	public static abstract class EventListener<T> {
		public T observer;

		public abstract void call();
	}

	private static final EventBus instance = new EventBus();

	private final Map<EventType, List<Object>> observers = new EnumMap<EventType, List<Object>>(EventType.class);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static EventBus getInstance() {
		return instance;
	}

	public synchronized void attach(EventType type, Object observer) {
		List<Object> list = observers.get(type);
		if (list == null) {
			list = new ArrayList<Object>();
			observers.put(type, list);
		}
		// Null and repeated observers are ignored, so each observer is called at most once per
		// notification.
		if (observer != null && !list.contains(observer)) {
			list.add(observer);
		}
	}

	public synchronized void detach(EventType type, Object observer) {
		List<Object> list = observers.get(type);
		if (list != null) {
			list.remove(observer);
		}
	}

	/**
	 * Calls the listener once for each observer of the type, on this thread. Observers that attach
	 * or detach meanwhile do not change this round.
	 */
	@SuppressWarnings("unchecked")
	public <T> void notifyObservers(EventType type, EventListener<T> listener) {
		Object[] targets;
		synchronized (this) {
			List<Object> list = observers.get(type);
			if (list == null || list.isEmpty()) {
				return;
			}
			// A copy, so observers may attach or detach inside their callbacks; the calls run
			// outside the lock.
			targets = list.toArray();
		}
		for (Object target : targets) {
			// One listener object serves every observer in turn; its observer is cleared
			// afterwards.
			listener.observer = (T) target;
			listener.call();
		}
		listener.observer = null;
	}

	/**
	 * Notifies on the main thread, whatever thread this is called from.
	 */
	public <T> void asyncNotify(final EventType type, final EventListener<T> listener) {
		// The observer list is read when the task runs, not now.
		post(new DispatchTask() {
			@Override
			public void run() {
				notifyObservers(type, listener);
			}
		});
	}

	public void post(DispatchTask task) {
		mainHandler.post(task);
	}

	/**
	 * A null handler means the main thread.
	 */
	public void post(Handler handler, DispatchTask task) {
		(handler != null ? handler : mainHandler).post(task);
	}

	public void postDelayed(int delayMillis, DispatchTask task) {
		mainHandler.postDelayed(task, delayMillis);
	}

	/**
	 * Drops every observer and every task still waiting on the main thread.
	 */
	public void clear() {
		synchronized (this) {
			observers.clear();
		}
		// Removes every pending post on the main handler, delayed ones and asyncNotify rounds
		// included.
		mainHandler.removeCallbacksAndMessages(null);
	}
}
