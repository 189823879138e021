package com.zenbedor.base.util;

import java.util.ArrayList;
import java.util.List;

public final class StringUtil {

	/** Splits at every separator, keeping empty parts (so "a,b," gives "a", "b", ""). */
	public static String[] split(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		// Empty text gives one empty part; "a,,b" gives "a", "", "b". Null text throws.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[parts.size()]);
	}

	private StringUtil() {
	}
}
