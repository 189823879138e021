/*
 * Implements SignatureSource by sending four strings and the package bytes to native command 1401
 * and turning the returned bytes into a Long. The result is null when native code returns nothing,
 * an empty array or more than eight bytes.
 */
package com.alibaba.wireless.security.open.signature;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.taobao.wireless.security.adapter.JNICLibrary;

import java.nio.ByteBuffer;

public final class NativeSignatureProvider implements SecurityComponent,
		SignatureSource {
	@Override
	public final Long sign(String checknum, String authcode, String rhs,
			byte[] pkgContent, String salt) throws SecurityServiceException {
		// checknum, authcode and pkgContent must be non-empty and rhs non-null, or 1101 is thrown.
		if ((checknum == null) || (checknum.length() == 0)
				|| (authcode == null) || (authcode.length() == 0)
				|| (rhs == null) || (authcode.length() == 0)
				|| (pkgContent == null) || (pkgContent.length == 0)) {
			throw new SecurityServiceException(1101);
		}
		Long sign = null;

		String[] params = new String[4];
		params[0] = checknum;
		params[1] = authcode;
		params[2] = rhs;
		params[3] = salt;

		byte[][] byteParams = new byte[1][];
		byteParams[0] = pkgContent;

		byte[] rst = (byte[]) JNICLibrary
				.getInstance().doCommandNative(1401, null,
						params, byteParams, null);

		// the native result carries up to 8 bytes that form a long
		if ((rst != null) && (rst.length <= 8) && (rst.length > 0)) {
			// A shorter result fills the high-order end of the big-endian buffer and the rest
			// stays zero: the bytes 0x12 0x34 give 0x1234000000000000.
			ByteBuffer longbuffer = ByteBuffer.allocate(8);
			longbuffer.put(rst, 0, rst.length);
			longbuffer.rewind();
			sign = Long.valueOf(longbuffer.getLong());
		}

		return sign;
	}
}
