/*
 * Counts image load requests and their outcomes as hits, misses or failures, adding latency only
 * when a load completes. Average latency and the pending count are both derived from these
 * counters.
 */
package com.zenbedor.ui.image;

public class LoadStats {
	private long totalTime = 0;
	private long requests = 0;
	private long hits = 0;
	private long failures = 0;
	private long misses = 0;

	public void recordHit(long latency) {
		totalTime += latency;
		hits += 1;
	}

	public void recordMiss(long latency) {
		totalTime += latency;
		misses += 1;
	}

	public void recordFailure(long latency) {
		totalTime += latency;
		failures += 1;
	}

	public void recordRequest() {
		requests += 1;
	}

	public long getAverageLatency() {
		long completed = getCompleted();
		// Integer division that returns 0 when nothing has completed, instead of dividing by zero;
		// for example, 250 over 2 completed loads gives 125.
		return completed > 0 ? totalTime / completed : 0;
	}

	public long getPending() {
		return requests - getCompleted();
	}

	public long getFailures() {
		return failures;
	}

	public long getCompleted() {
		return hits + failures + misses;
	}
}
