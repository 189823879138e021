/*
 * Contract for a cipher component that encrypts and decrypts strings or byte arrays using an
 * integer type, an auth code and a salt. NativeCipherService accepts types 0 to 19 and sends all
 * six methods to one native crypt call.
 */
package com.alibaba.wireless.security.open.cipher;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;

public abstract interface CipherService extends SecurityComponent {
	/**
	 * These four mode values, 16 to 19, lie inside that accepted type range, and DefaultEncryptor
	 * passes modeEncrypt as the type.
	 */
	public static final int modeEncrypt = 16;
	public static final int modeDecrypt = 17;
	public static final int modeSign = 18;
	public static final int modeVerify = 19;

	public abstract String encryptString(int type, String authCode,
			String src, String salt)
			throws SecurityServiceException;

	public abstract byte[] encryptBytes(int type, String authCode,
			byte[] src, String salt)
			throws SecurityServiceException;

	public abstract String decryptString(int type, String authCode,
			String src, String salt)
			throws SecurityServiceException;

	public abstract byte[] decryptBytes(int type, String authCode,
			byte[] src, String salt)
			throws SecurityServiceException;

	public abstract byte[] encryptBytesRaw(int type, String authCode,
			byte[] src, String salt)
			throws SecurityServiceException;

	public abstract byte[] decryptBytesRaw(int type, String authCode,
			byte[] src, String salt)
			throws SecurityServiceException;
}
