// Stand-in for android.support.v4.util.Pools (support-v4 21+): Fresco 0.9.0 keeps its decode buffers in a SynchronizedPool, which support-v4 19.1.0 lacks.
package android.support.v4.util;

import java.util.ArrayDeque;

public final class Pools {

	/** A store, safe across threads, of at most capacity spare objects kept for reuse. */
	public static class SynchronizedPool<T> {
		private final ArrayDeque<T> spares = new ArrayDeque<T>();
		private final int capacity;

		public SynchronizedPool(int capacity) {
			this.capacity = capacity;
		}

		/** Takes a spare object out of the store; null when it holds none. */
		public synchronized T acquire() {
			return spares.pollLast();
		}

		/** Puts the object in the store; false when the store is full. */
		public synchronized boolean release(T item) {
			// An object released twice is stored twice; support-v4 throws IllegalStateException.
			if (spares.size() >= capacity) {
				return false;
			}
			spares.addLast(item);
			return true;
		}
	}
}
