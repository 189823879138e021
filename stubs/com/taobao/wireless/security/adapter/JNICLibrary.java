// Stand-in for the native (JNI) part of the security library: does its cipher and signing work in plain Java (javax.crypto).
package com.taobao.wireless.security.adapter;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * crypt: op 1 encrypts (or signs), op 2 decrypts; form 1 means hex text, 0 raw bytes; type 16 is
 * AES-128/CBC with a random IV put before the cipher text, type 18 an HMAC-SHA256 signature. The
 * key used is SHA-256 of key + salt; a null or empty key means the built-in one. Returns null on
 * failure or for another type.
 */
public class JNICLibrary {
	private static JNICLibrary instance = null;

	private static final String BUILT_IN_KEY = "emoji-security-standin-key";

	private final SecureRandom random = new SecureRandom();

	public static synchronized JNICLibrary getInstance() {
		if (instance == null) {
			instance = new JNICLibrary();
		}
		return instance;
	}

	public byte[] crypt(int op, int form, int type, byte[] key, byte[] data, String salt) {
		if (data == null || (type != 16 && type != 18)) {
			return null;
		}
		try {
			byte[] k = deriveKey(key, salt);
			if (type == 18) {
				if (op != 1) {
					return null;
				}
				Mac mac = Mac.getInstance("HmacSHA256");
				mac.init(new SecretKeySpec(k, "HmacSHA256"));
				byte[] sig = mac.doFinal(data);
				return form == 1 ? toHex(sig) : sig;
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec aesKey = new SecretKeySpec(k, 0, 16, "AES");
			if (op == 1) {
				byte[] iv = new byte[16];
				random.nextBytes(iv);
				cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
				byte[] body = cipher.doFinal(data);
				byte[] out = new byte[iv.length + body.length];
				System.arraycopy(iv, 0, out, 0, iv.length);
				System.arraycopy(body, 0, out, iv.length, body.length);
				return form == 1 ? toHex(out) : out;
			}
			if (op == 2) {
				byte[] in = form == 1 ? fromHex(data) : data;
				if (in == null || in.length < 32) {
					return null;
				}
				cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(in, 0, 16));
				return cipher.doFinal(in, 16, in.length - 16);
			}
		} catch (GeneralSecurityException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * 1401 signs a package: the first 8 bytes of the HMAC of the content (byte parameter 0) keyed
	 * with checknum + authcode + rhs and salted with string parameter 3. This stand-in holds no
	 * native data table, so the CommandCodes queries find nothing (null).
	 */
	public Object doCommandNative(int command, int[] intParams, String[] strParams,
			byte[][] byteParams, Object extra) {
		if (command == 1401 && strParams != null && strParams.length >= 4 && byteParams != null
				&& byteParams.length >= 1) {
			byte[] key;
			try {
				key = (strParams[0] + strParams[1] + strParams[2]).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
			byte[] sig = crypt(1, 0, 18, key, byteParams[0], strParams[3]);
			return sig == null ? null : Arrays.copyOf(sig, 8);
		}
		return null;
	}

	private static byte[] deriveKey(byte[] key, String salt)
			throws GeneralSecurityException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(key == null || key.length == 0 ? BUILT_IN_KEY.getBytes("UTF-8") : key);
		if (salt != null) {
			md.update(salt.getBytes("UTF-8"));
		}
		return md.digest();
	}

	private static byte[] toHex(byte[] b) {
		char[] digits = "0123456789abcdef".toCharArray();
		byte[] out = new byte[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			out[2 * i] = (byte) digits[(b[i] >> 4) & 0xf];
			out[2 * i + 1] = (byte) digits[b[i] & 0xf];
		}
		return out;
	}

	private static byte[] fromHex(byte[] hex) {
		if (hex.length % 2 != 0) {
			return null;
		}
		byte[] out = new byte[hex.length / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex[2 * i], 16);
			int lo = Character.digit(hex[2 * i + 1], 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
