package com.alibaba.wireless.security.facade;

import android.content.Context;

import com.alibaba.wireless.security.ResultCodes;
import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityRequest;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.alibaba.wireless.security.open.encryption.DefaultKeyEncryptComponent;

import java.util.HashMap;

/**
 * Wraps the input in a SecurityRequest, where the requestType value picks the operation: 3
 * encrypts, 6 decrypts and 5 signs.
 */
public class SecureRequestFacade {

	private Context context;

	public SecureRequestFacade(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * Encrypt the data.
	 * 
	 * @param source
	 *            The source data you want to encrypt
	 * @param token
	 *            The token passed with the request.
	 * @return The encrypted data.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String encryptPayload(String source, String token) throws GuardException {

		HashMap<String, String> params = new HashMap<String, String>();
		// The request component reads its input from the "INPUT" entry, and the three methods all
		// use that same key.
		params.put("INPUT", source);

		SecurityRequest request = new SecurityRequest();
		request.key = token;
		request.paramMap = params;
		request.requestType = 3;

		try {

			return SecurityManager.getInstance(context).getRequestComponent().processRequest(request, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Decrypt the data.
	 * 
	 * @param source
	 *            The source data you want to decrypt
	 * @param token
	 *            The token passed with the request.
	 * @return The decrypted data.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String decryptPayload(String source, String token) throws GuardException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("INPUT", source);

		SecurityRequest request = new SecurityRequest();
		request.key = token;
		request.paramMap = params;
		request.requestType = 6;

		try {

			return SecurityManager.getInstance(context).getRequestComponent().processRequest(request, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Sign the data.
	 * 
	 * @param source
	 *            The source data you want to sign
	 * @param key
	 *            the key you want to use in sign method
	 * @return The check content.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String signPayload(String source, String key) throws GuardException {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("INPUT", source);

		SecurityRequest request = new SecurityRequest();
		request.key = key;
		request.paramMap = params;
		request.requestType = 5;

		try {
			// The default-key component is only checked for null here and never used; when it is
			// null the call fails with CODE_1098 before any signing is attempted.
			DefaultKeyEncryptComponent defaultKeyComponent = SecurityManager.getInstance(context).getDefaultKeyEncryptComponent();

			if (defaultKeyComponent == null) {

				throw new SecurityServiceException(ResultCodes.CODE_1098);

			}

			return SecurityManager.getInstance(context).getRequestComponent().processRequest(request, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

}
