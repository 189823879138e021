package com.zenbedor.ui.image;

import android.os.SystemClock;

/**
 * Times each load of one PreviewImageView and records its outcome in the LoadStats given with the
 * url. A load released before it finished counts as a miss.
 */
class PreviewLoader {
	final PreviewImageView view;
	private LoadStats stats;
	private long startTime;
	private boolean pending;

	PreviewLoader(PreviewImageView view) {
		this.view = view;
	}

	/**
	 * Must be called before onSubmit, or stats is still null when the request is recorded.
	 */
	void loadImage(String url, LoadStats stats) {
		this.stats = stats;
	}

	void onSubmit() {
		startTime = SystemClock.uptimeMillis();
		pending = true;
		stats.recordRequest();
	}

	void onFinalImageSet() {
		pending = false;
		// Elapsed uptime from submit: a submit at 1000 and a final image at 1250 record 250 ms.
		// Uptime does not count deep sleep.
		stats.recordHit(SystemClock.uptimeMillis() - startTime);
	}

	void onFailure() {
		pending = false;
		stats.recordFailure(SystemClock.uptimeMillis() - startTime);
	}

	void onRelease() {
		// pending keeps a release after a hit or failure from recording a second outcome for the
		// same load.
		if (pending) {
			pending = false;
			stats.recordMiss(SystemClock.uptimeMillis() - startTime);
		}
	}
}
