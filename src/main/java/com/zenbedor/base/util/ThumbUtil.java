package com.zenbedor.base.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * Share thumbnails: at most 150 px a side, JPEG on white, within a byte limit (WeChat takes 32 KB).
 */
public final class ThumbUtil {
	private static final int THUMB_SIDE = 150;
	private static final int DEFAULT_MAX_BYTES = 32768;

	/** A thumbnail of the picture file, or null if it cannot be decoded. */
	public static byte[] fromFile(String path, int maxBytes) {
		// A null bitmap from the decoder gives a null thumbnail.
		Bitmap bitmap = BitmapUtil.decodeScaled(path, THUMB_SIDE, THUMB_SIDE);
		return toJpeg(bitmap, true, maxBytes);
	}

	/** A thumbnail of the bitmap, within 32 KB; recycle frees the bitmap afterwards. */
	public static byte[] fromBitmap(Bitmap bitmap, boolean recycle) {
		return toJpeg(bitmap, recycle, DEFAULT_MAX_BYTES);
	}

	private static byte[] toJpeg(Bitmap src, boolean recycle, int maxBytes) {
		if (src == null) {
			return null;
		}
		// Fits the longer side to 150 and never enlarges: 600x300 gives scale 0.25 and 150x75;
		// 100x80 stays as it is.
		float scale = Math.min(1f, (float) THUMB_SIDE / Math.max(src.getWidth(), src.getHeight()));
		int width = Math.max(1, Math.round(src.getWidth() * scale));
		int height = Math.max(1, Math.round(src.getHeight() * scale));
		// RGB_565 has no alpha, so the white fill shows where the source is transparent.
		Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumb);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		if (recycle) {
			// Freed only after drawing; callers must not use the source once recycle is true.
			src.recycle();
		}

		byte[] data;
		int quality = 90;
		do {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
			data = out.toByteArray();
			quality -= 10;
		} while (data.length > maxBytes && quality > 0);
		thumb.recycle();
		return data;
	}

	private ThumbUtil() {
	}
}
