package com.zenbedor.base.device;

import android.os.Build;

/**
 * Platform level checks.
 */
public final class DeviceUtils {

	/** API 16 or later: View.setBackground and postInvalidateOnAnimation. */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/** API 11 or later: View.setLayerType. */
	public static boolean supportsLayerType() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** API 8 or later, where HTTP keep-alive works (earlier ones need it off). */
	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Holds only static checks and is never instantiated.
	 */
	private DeviceUtils() {
	}
}
