/*
 * Implements CipherService on top of one native crypt call from JNICLibrary. Each public method
 * checks its arguments the same way, turns the auth code into bytes and calls crypt. The first
 * argument is 1 to encrypt or 2 to decrypt. The second is 1 for the plain variants or 0 for the
 * Raw ones. The two String methods go through private helpers, which turn the source into bytes
 * and decode the native result as UTF-8.
 */
package com.alibaba.wireless.security.open.cipher;

import com.alibaba.wireless.security.open.SecurityServiceException;
import com.taobao.wireless.security.adapter.JNICLibrary;

import java.io.UnsupportedEncodingException;

public final class NativeCipherService implements CipherService {

	private static String encryptToString(int type, byte[] authCode, String src,
			String salt) {
		byte[] res = JNICLibrary.getInstance().crypt(
				1, 1, type, authCode,
				src.getBytes(), salt);
		// If the native result is null, or the UTF-8 charset is not available, the helper returns
		// null instead of throwing.
		try {
			if (res != null)
				return new String(res, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * Mirrors encryptToString but passes 2 as the first crypt argument, so the direction is the
	 * only difference between the two helpers.
	 */
	private static String decryptToString(int type, byte[] authCode, String src,
			String salt) {
		byte[] res = JNICLibrary.getInstance().crypt(
				2, 1, type, authCode,
				src.getBytes(), salt);
		try {
			if (res != null)
				return new String(res, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	@Override
	public final String encryptString(int type, String authCode, String src,
			String salt) throws SecurityServiceException {
		// Accepts only type values from 0 to 19, a non-empty key and a non-empty source; anything
		// else throws 301.
		if ((authCode == null) || (authCode.length() <= 0) || (type < 0)
				|| (type > 19) || (src == null) || (src.length() <= 0)) {
			throw new SecurityServiceException("", 301);
		}
		// The key reaches native code as authCode.getBytes(), which uses the platform default
		// charset; the helper treats src the same way.
		return encryptToString(type, authCode.getBytes(), src, salt);
	}

	@Override
	public final byte[] encryptBytes(int type, String authCode, byte[] src,
			String salt) throws SecurityServiceException {
		// Same check as encryptString: an empty array (length 0) is rejected with 301, just like
		// an empty string.
		if ((authCode == null) || (authCode.length() <= 0) || (type < 0)
				|| (type > 19) || (src == null) || (src.length <= 0)) {
			throw new SecurityServiceException("", 301);
		}
		byte[] key = authCode.getBytes();
		return JNICLibrary.getInstance().crypt(1,
				1, type, key, src, salt);
	}

	@Override
	public final String decryptString(int type, String authCode, String src,
			String salt) throws SecurityServiceException {
		if ((authCode == null) || (authCode.length() <= 0) || (type < 0)
				|| (type > 19) || (src == null) || (src.length() <= 0)) {
			throw new SecurityServiceException("", 301);
		}
		return decryptToString(type, authCode.getBytes(), src, salt);
	}

	@Override
	public final byte[] decryptBytes(int type, String authCode, byte[] src,
			String salt) throws SecurityServiceException {
		if ((authCode == null) || (authCode.length() <= 0) || (type < 0)
				|| (type > 19) || (src == null) || (src.length <= 0)) {
			throw new SecurityServiceException("", 301);
		}
		byte[] key = authCode.getBytes();
		return JNICLibrary.getInstance().crypt(2, 1,
				type, key, src, salt);
	}

	@Override
	public final byte[] encryptBytesRaw(int type, String authCode, byte[] src,
			String salt) throws SecurityServiceException {
		if ((authCode == null) || (authCode.length() <= 0) || (type < 0)
				|| (type > 19) || (src == null) || (src.length <= 0)) {
			throw new SecurityServiceException("", 301);
		}
		byte[] key = authCode.getBytes();
		// The only difference from encryptBytes is the second crypt argument: 0 here, 1 there.
		return JNICLibrary.getInstance().crypt(1,
				0, type, key, src, salt);
	}

	@Override
	public final byte[] decryptBytesRaw(int type, String authCode, byte[] src,
			String salt) throws SecurityServiceException {
		if ((authCode == null) || (authCode.length() <= 0) || (type < 0)
				|| (type > 19) || (src == null) || (src.length <= 0)) {
			throw new SecurityServiceException("", 301);
		}
		byte[] key = authCode.getBytes();

		return JNICLibrary.getInstance().crypt(2, 0,
				type, key, src, salt);
	}
}
