package com.zenbedor.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time (despite the name): now, or a "yyyy-MM-dd" date such as the packtime meta-data.
 */
public class PackInfo {
	private final long time;

	public PackInfo() {
		time = System.currentTimeMillis();
	}

	/** The day in "yyyy-MM-dd" at local midnight; 0 (the epoch) if the text is not such a date. */
	public PackInfo(String date) {
		long parsed = 0L;
		if (date != null) {
			try {
				// Lenient by default: "2021-02-30" rolls over to March 2, and text after the date
				// is ignored. Locale.US keeps the digits ASCII.
				parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
			} catch (ParseException e) {
				parsed = 0L;
			}
		}
		time = parsed;
	}

	/** Milliseconds since the epoch. */
	public long getTime() {
		return time;
	}

	/** The time in a SimpleDateFormat pattern, e.g. "MM-dd HH:mm". */
	public String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/** (this - other) in whole units of unitSeconds seconds, e.g. 86400 for days. */
	public long diff(PackInfo other, int unitSeconds) {
		// Truncates toward zero: 36 hours with 86400 gives 1, and -36 hours gives -1.
		return (time - other.time) / (unitSeconds * 1000L);
	}
}
