package com.zenbedor.ui.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.ui.preview.GifImageView;

/**
 * The gif_view of the preview, pager and float layouts: plays a GIF file through GifImageView's
 * Movie, or shows any other image as a bitmap.
 */
public class GifView extends GifImageView {

	/**
	 * Only the layout constructor exists, so this view can only be inflated from XML.
	 */
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Where the host cannot decode the file as a Movie, its first frame is shown as a bitmap.
	 */
	public void setGifImage(String path) {
		// setMoviePath tries the file as a Movie first, and hasMovie then tells whether that
		// worked.
		setMoviePath(path);
		if (!hasMovie()) {
			setImageBitmap(BitmapUtil.decodeFile(path, false));
		}
	}

	/**
	 * Resuming or pausing only changes the paused flag of the movie, if one is set.
	 */
	public void play() {
		setPaused(false);
	}

	public void stopPlay() {
		setPaused(true);
	}

	/**
	 * Drops the movie first, since GifImageView draws a movie in place of its bitmap.
	 */
	public void setOtherImage(Bitmap bitmap) {
		setMovie(null);
		setImageBitmap(bitmap);
	}
}
