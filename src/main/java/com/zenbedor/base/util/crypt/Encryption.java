package com.zenbedor.base.util.crypt;

import android.util.Base64;

/**
 * The transport encoding of the server config payload: Base64 text.
 */
public final class Encryption {
	public static byte[] decodeString(String text) {
		// Null text throws; bad padding makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(text.trim(), Base64.DEFAULT);
	}
}
