package com.alibaba.wireless.security.facade;

import android.content.Context;

import com.alibaba.wireless.security.ResultCodes;
import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.alibaba.wireless.security.open.encryption.DefaultKeyEncryptComponent;

/**
 * Each method takes the SecurityManager for the stored context and turns any
 * SecurityServiceException into a GuardException that carries the same error code.
 */
public class CipherFacade {

	private Context context;

	public CipherFacade(Context context) {
		// A null context is left as null instead of failing here, so a missing context only
		// surfaces later, when SecurityManager.getInstance is called.
		if (context != null) {
			// Keeping the application context stops this facade from holding on to a short-lived
			// Activity.
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * Encrypt the content with the default key, return the encrypted string.
	 * 
	 * @param source
	 *            The content you want to encrypt.
	 * @return The encrypted content.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String encryptWithDefaultKey(String source) throws GuardException {

		try {

			DefaultKeyEncryptComponent defaultKeyComponent = SecurityManager.getInstance(context).getDefaultKeyEncryptComponent();

			// A null component is turned into CODE_1098 so the caller gets a GuardException
			// instead of a NullPointerException.
			if (defaultKeyComponent == null) {

				throw new SecurityServiceException(ResultCodes.CODE_1098);

			}

			return defaultKeyComponent.encrypt(source, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			// Only the error code is passed on; the original message and cause are dropped, which
			// is why the trace is printed just before.
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Encrypt the content with the specified key.
	 * 
	 * @param source
	 *            The content you want to encrypt.
	 * @param key
	 *            The key you want to use to encrypt the content.
	 * @return The encrypted string.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String encryptString(String source, String key) throws GuardException {

		try {

			// Every cipher method passes the same 16 and "0335" arguments, so encrypting and
			// decrypting go through matching settings.
			return SecurityManager.getInstance(context).getCipherComponent().encryptString(16, key, source, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Encrypt the content with the specified key.
	 * 
	 * @param source
	 *            The content you want to encrypt.
	 * @param key
	 *            The key you want to use to encrypt the content.
	 * @return The encrypted bytes.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public byte[] encryptBytes(byte[] source, String key) throws GuardException {

		try {

			return SecurityManager.getInstance(context).getCipherComponent().encryptBytes(16, key, source, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Decrypt the content.
	 * 
	 * @param source
	 *            The content you want to decrypt.
	 * @param key
	 *            The key you want to use to decrypt the content.
	 * @return The decrypted string.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String decryptString(String source, String key) throws GuardException {

		try {

			return SecurityManager.getInstance(context).getCipherComponent().decryptString(16, key, source, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Decrypt the content.
	 * 
	 * @param source
	 *            The content you want to decrypt.
	 * @param key
	 *            The key you want to use to decrypt the content.
	 * @return The decrypted bytes.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public byte[] decryptBytes(byte[] source, String key) throws GuardException {

		try {

			return SecurityManager.getInstance(context).getCipherComponent().decryptBytes(16, key, source, "0335");

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

}
