/*
 * Converts between strings and bytes, with optional byte-order marks. encode writes a BOM only
 * when useBom is on and the charset name is a UTF-16 key in BOM_TABLE. decode picks the charset by
 * checking for a UTF-16 BOM, then a UTF-8 byte-pattern test, then the given or platform default
 * charset. encode records its charset in detectedCharset; decode records the BOM charset or UTF-8,
 * and leaves it null when it falls back to the given charset.
 */
package com.zenbedor.base.util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class TextCodec {
	private static final byte[] EMPTY_BOM = new byte[] {};
	private static final byte[] UTF16BE_BOM = new byte[] { (byte) 0xfe,
			(byte) 0xff };
	private static final byte[] UTF16LE_BOM = new byte[] { (byte) 0xff,
			(byte) 0xfe };

	/**
	 * The UTF-8 keys map to an empty array, so UTF-8 output never gets a BOM and hasBomPrefix
	 * never matches them. Lookups use the exact charset name, so a name spelled differently gets
	 * no BOM.
	 */
	protected static Map<String, byte[]> BOM_TABLE = new HashMap<String, byte[]>();
	static {
		BOM_TABLE.put("UTF-8", EMPTY_BOM);
		BOM_TABLE.put("UTF8", EMPTY_BOM);
		BOM_TABLE.put("UTF-16BE", UTF16BE_BOM);
		BOM_TABLE.put("UTF-16LE", UTF16LE_BOM);
	}

	private String detectedCharset;

	private boolean useBom = false;

	public boolean isUseBom() {
		return useBom;
	}

	public void setUseBom(boolean useBom) {
		this.useBom = useBom;
	}

	public byte[] encode(String text, String charset)
			throws UnsupportedEncodingException {
		if (charset == null) {
			charset = System.getProperty("file.encoding");
		}
		byte[] buffer = text.getBytes(charset);
		detectedCharset = charset;
		if (useBom) {
			byte[] bom = BOM_TABLE.get(charset);
			if (bom != null) {
				byte[] data = new byte[0];
				try {
					data = new byte[bom.length + buffer.length];
					System.arraycopy(bom, 0, data, 0, bom.length);
					System.arraycopy(buffer, 0, data, bom.length, buffer.length);
					buffer = data;
				} catch (OutOfMemoryError ex) {
					buffer = data;
					ex.printStackTrace();
				}
			}
		}
		return buffer;
	}

	public byte[] encode(String text) throws UnsupportedEncodingException {
		return encode(text, null);
	}

	public String decode(byte[] buffer) throws UnsupportedEncodingException {
		return decode(buffer, 0, buffer.length, null);
	}

	public String decode(byte[] buffer, String charset)
			throws UnsupportedEncodingException {
		return decode(buffer, 0, buffer.length, charset);
	}

	public String decode(byte[] buffer, int start, int len)
			throws UnsupportedEncodingException {
		return decode(buffer, start, len, null);
	}

	public String decode(byte[] buffer, int start, int len, String charset)
			throws UnsupportedEncodingException {
		String s;
		if (charset == null) {
			charset = System.getProperty("file.encoding");
		}
		detectedCharset = null;
		// Only the two UTF-16 marks can match, and they differ in their first byte, so HashMap
		// iteration order does not change the result. E.g. FE FF 00 41 decodes the two bytes from
		// start + 2 as UTF-16BE, giving "A".
		for (Map.Entry<String, byte[]> entry : BOM_TABLE.entrySet()) {
			byte[] bom = (byte[]) entry.getValue();
			if (hasBomPrefix(buffer, start, bom)) {
				detectedCharset = entry.getKey();
				s = new String(buffer, start + bom.length, len - bom.length,
						detectedCharset);
				return s;
			}
		}

		if (isUtf8(buffer, start, len)) {
			detectedCharset = "UTF-8";
			s = new String(buffer, start, len, detectedCharset);
		} else {
			s = new String(buffer, start, len, charset);
		}
		return s;
	}

	public static boolean isUtf8(byte[] buffer) {
		return isUtf8(buffer, 0, buffer.length);
	}

	/**
	 * Returns true only when at least one multi-byte sequence is found and every such sequence is
	 * complete. Pure ASCII therefore returns false, and decode uses the fallback charset. The scan
	 * advances one byte at a time; continuation bytes start with bits 10, so they are never taken
	 * as lead bytes.
	 */
	public static boolean isUtf8(byte[] buffer, int start, int len) {
		if (hasBomPrefix(buffer, start, EMPTY_BOM)) {
			return true;
		}
		boolean isValid = false;

		int i = start;
		while (i < start + len) {
			if ((buffer[i] & 0xc0) == 0xc0) {
				int skip;
				// Counts the lead byte's leading one bits to get the sequence length; e.g. 0xE4
				// (1110 0100) stops at skip 3 and needs two continuation bytes of the form
				// 10xxxxxx.
				for (skip = 2; skip < 8; skip++) {
					if ((buffer[i] & (1 << (7 - skip))) == 0) {
						break;
					}
				}
				for (int j = 1; j < skip; j++) {
					if (i + j >= start + len || (buffer[i + j] & 0xc0) != 0x80) {
						return false;
					}
				}
				isValid = true;
			}
			i++;
		}
		return isValid;
	}

	public String getDetectedCharset() {
		return detectedCharset;
	}

	/**
	 * Uses a fresh codec with useBom off. decode may choose UTF-8 from the byte pattern instead of
	 * charset, which can make the comparison fail.
	 */
	public static boolean isRoundTripSafe(String text, String charset)
			throws UnsupportedEncodingException {
		TextCodec codec = new TextCodec();
		byte[] data = codec.encode(text, charset);
		String decoded = codec.decode(data, charset);

		return decoded.equals(text);
	}

	/**
	 * Returns false when the buffer ends before the mark is fully compared or any byte differs; an
	 * empty mark always gives false.
	 */
	private static boolean hasBomPrefix(byte[] buffer, int start, byte[] bom) {
		boolean isMatched = false;
		for (int i = 0; i < bom.length; i++) {
			if (i + start == buffer.length || buffer[i + start] != bom[i]) {
				return isMatched;
			}
		}
		isMatched = bom.length > 0;
		return isMatched;
	}
}
