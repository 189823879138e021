package com.zenbedor.base.util;

/**
 * The page on top (a fragment class name, or the main screen's tag) and when it became so.
 */
public final class FragmentTrace {
	/**
	 * Plain statics, read and written without any locking.
	 */
	public static String currentFragment;
	public static long switchTime;

	private FragmentTrace() {
	}
}
