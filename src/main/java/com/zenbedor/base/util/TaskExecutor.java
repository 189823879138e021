package com.zenbedor.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work on background threads, one pool per priority.
 */
public final class TaskExecutor {

	public enum Priority {
		/** Short work wanted at once (decoding, saving files, deferred init): a few threads. */
		IMMEDIATELY,
		/** Work that may wait its turn (network state, config update): one thread, in order. */
		NORMAL,
		/** Network work, which blocks and may wait on other network jobs: threads as needed. */
		NET
	}

	/**
	 * Four threads at most; further tasks queue until one is free.
	 */
	private static final ExecutorService immediatePool = Executors.newFixedThreadPool(4,
			newFactory("task-immediate"));
	/**
	 * One thread, so tasks run one at a time in the order given; a slow task holds up the rest.
	 */
	private static final ExecutorService normalPool = Executors.newSingleThreadExecutor(
			newFactory("task-normal"));
	/**
	 * A new thread is made whenever none is idle, so a blocked job never stalls the others; idle
	 * threads end after a minute.
	 */
	private static final ExecutorService netPool = Executors.newCachedThreadPool(
			newFactory("task-net"));

	public static void execute(Priority priority, Runnable task) {
		switch (priority) {
		case IMMEDIATELY:
			immediatePool.execute(task);
			break;
		case NET:
			netPool.execute(task);
			break;
		default:
			normalPool.execute(task);
			break;
		}
	}

	private static ThreadFactory newFactory(final String name) {
		return new ThreadFactory() {
			private int count;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread thread = new Thread(r, name + "-" + (++count));
				// Daemon threads do not keep the VM alive; names run task-net-1, task-net-2 and so
				// on per pool.
				thread.setDaemon(true);
				return thread;
			}
		};
	}

	private TaskExecutor() {
	}
}
