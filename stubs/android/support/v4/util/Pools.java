// Stand-in for android.support.v4.util.Pools (support-v4 21+), which Fresco 0.9.0 uses and support-v4 19.1.0 lacks.
package android.support.v4.util;

public final class Pools {

	private Pools() {
	}

	/**
	 * Keeps up to maxPoolSize released objects; acquire returns null when none is kept.
	 */
	public static class SynchronizedPool<T> {
		private final Object[] pool;
		private int poolSize;

		public SynchronizedPool(int maxPoolSize) {
			pool = new Object[maxPoolSize];
		}

		@SuppressWarnings("unchecked")
		public synchronized T acquire() {
			if (poolSize > 0) {
				final int lastPooledIndex = poolSize - 1;
				T instance = (T) pool[lastPooledIndex];
				pool[lastPooledIndex] = null;
				poolSize--;
				return instance;
			}
			return null;
		}

		public synchronized boolean release(T instance) {
			if (poolSize < pool.length) {
				pool[poolSize] = instance;
				poolSize++;
				return true;
			}
			return false;
		}
	}
}
