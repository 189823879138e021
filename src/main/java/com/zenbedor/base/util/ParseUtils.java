package com.zenbedor.base.util;

/**
 * Number parsing with a fallback.
 */
public final class ParseUtils {

	/** The decimal integer in text, or def when text is null or not such a number. */
	public static int parseInt(String text, int def) {
		if (text == null) {
			return def;
		}
		try {
			// Surrounding spaces are allowed (" 42 " gives 42); values past int range, like
			// "3000000000", give def.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private ParseUtils() {
	}
}
