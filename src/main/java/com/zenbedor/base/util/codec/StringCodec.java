package com.zenbedor.base.util.codec;

/**
 * Decodes the channel name that a published APK hides in an entry name. This build holds no such
 * decoder: decode always throws, and AppInfo falls back to the "src" meta-data.
 */
public final class StringCodec {
	public static byte[] decode(String text) {
		// Thrown for every input, null included; callers must catch UnsupportedOperationException.
		throw new UnsupportedOperationException("no channel decoder in this build");
	}
}
