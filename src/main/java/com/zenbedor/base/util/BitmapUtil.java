package com.zenbedor.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding and saving. Decoders return null when the file is not a picture.
 */
public final class BitmapUtil {

	/** The whole picture; mutable asks for a bitmap that can be drawn on. */
	public static Bitmap decodeFile(String path, boolean mutable) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = mutable;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The picture shrunk by a power of two while it stays at least width x height, e.g. a
	 * 1000x800 file for 200x200 decodes at 250x200.
	 */
	public static Bitmap decodeScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size into outWidth and outHeight and returns no bitmap.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// A picture already smaller than the target keeps sample 1 and decodes at full size.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// This has to be reset, or the second call would again return only the bounds.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Saves as JPEG; false if the file could not be written. */
	public static boolean save(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 90; JPEG keeps no alpha channel, and a false from compress is returned as it
			// is.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					// A failing close is ignored, and the result of compress stands.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Redraws the view, e.g. after its picture changed behind it. */
	public static void refreshView(ImageView view) {
		view.invalidate();
	}

	private BitmapUtil() {
	}
}
