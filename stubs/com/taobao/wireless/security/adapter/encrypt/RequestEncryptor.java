// Stand-in for the native request processor of the security library: encrypts (3), signs (5) or decrypts (6) the request's "INPUT" with its key through JNICLibrary.
package com.taobao.wireless.security.adapter.encrypt;

import com.alibaba.wireless.security.open.SecurityRequest;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.taobao.wireless.security.adapter.JNICLibrary;

import java.io.UnsupportedEncodingException;

public class RequestEncryptor {

	/**
	 * Throws 301 for a missing input or another request type, 302 when the operation fails (for
	 * example a wrong key on decrypting).
	 */
	public String encrypt(SecurityRequest request, String salt) throws SecurityServiceException {
		String input = request.paramMap.get("INPUT");
		if (input == null || input.length() <= 0) {
			throw new SecurityServiceException("", 301);
		}
		int op;
		int type;
		switch (request.requestType) {
			case 3:
				op = 1;
				type = 16;
				break;
			case 5:
				op = 1;
				type = 18;
				break;
			case 6:
				op = 2;
				type = 16;
				break;
			default:
				throw new SecurityServiceException("", 301);
		}
		try {
			byte[] key = request.key == null ? null : request.key.getBytes("UTF-8");
			byte[] res = JNICLibrary.getInstance().crypt(op, 1, type, key, input.getBytes("UTF-8"),
					salt);
			if (res == null) {
				throw new SecurityServiceException("", 302);
			}
			return new String(res, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new SecurityServiceException("", 302);
		}
	}
}
