/*
 * Implements Encryptor by handing whole requests to a RequestEncryptor and building protected
 * input strings itself. encryptInput gets the SecurityManager from the stored context and signs
 * the input through the signature component. It then puts the signature in front of the input,
 * encrypts the combined string through the cipher component and tags the result with a fixed
 * marker. Any SecurityServiceException on that path is translated into a 600-range code before it
 * leaves.
 */
package com.alibaba.wireless.security.open.encryption;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityRequest;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.alibaba.wireless.security.open.cipher.CipherService;
import com.taobao.wireless.security.adapter.encrypt.RequestEncryptor;

import java.util.HashMap;

public final class DefaultEncryptor implements Encryptor {
	private ContextWrapper context = null;
	private RequestEncryptor nativeEncryptor = new RequestEncryptor();

	public DefaultEncryptor(ContextWrapper context) {
		this.context = context;
	}

	@Override
	public final String processRequest(SecurityRequest request, String salt)
			throws SecurityServiceException {
		// Returns null without calling native code when there is no request or no paramMap;
		// otherwise the request and salt go straight to the encryptor.
		return (request == null) || (request.paramMap == null) ? null : nativeEncryptor
				.encrypt(request, salt);
	}

	@Override
	public final String encryptInput(String input, String key, String salt)
			throws SecurityServiceException {
		try {
			SecurityManager manager = SecurityManager.getInstance(context);
			// The input is wrapped in a request of type 3 with the given key, so it can be
			// signed like any other request.
			HashMap params = new HashMap();
			params.put("INPUT", input);

			SecurityRequest req = new SecurityRequest();
			req.key = key;
			req.paramMap = params;
			req.requestType = 3;
			String sign = manager.getSignatureComponent().signRequest(req, salt);

			// The signature goes before the input, so for input "abc" the plaintext is the
			// signature text followed by "abc".
			String signString = sign + input;

			String encryptInputHex = manager.getCipherComponent().encryptString(CipherService.modeEncrypt, key, signString,
					salt);

			// For a cipher result "XYZ" the method returns "AE001XYZ".
			return "AE001" + encryptInputHex;
		} catch (SecurityServiceException ex) {
			// map lower-level error codes onto the encryption error range
			if ((ex.getErrorCode() > 600) && (ex.getErrorCode() < 699)) {
				throw ex;
			}
			if (ex.getErrorCode() == 302) {
				throw new SecurityServiceException(607);
			}
			if (ex.getErrorCode() == 303) {
				throw new SecurityServiceException(608);
			}
			if (ex.getErrorCode() == 304) {
				throw new SecurityServiceException(609);
			}
			if (ex.getErrorCode() == 305) {
				throw new SecurityServiceException(610);
			}
			if (ex.getErrorCode() == 306) {
				throw new SecurityServiceException(611);
			}
			if (ex.getErrorCode() == 307) {
				throw new SecurityServiceException(612);
			}
			if (ex.getErrorCode() == 308) {
				throw new SecurityServiceException(602);
			}
			// Example: 305 becomes 610, while an unmapped code such as 301, or 600 itself, becomes
			// 699.
			throw new SecurityServiceException(699);
		}
	}
}
