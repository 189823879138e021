/*
 * Contract for starting an image load that reports into shared LoadStats.
 */
package com.zenbedor.ui.image;

public interface ImageLoadListener {
	void loadImage(String url, LoadStats stats);
}
