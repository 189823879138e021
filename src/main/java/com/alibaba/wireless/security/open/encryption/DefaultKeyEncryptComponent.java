package com.alibaba.wireless.security.open.encryption;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;

/**
 * Encrypts with the key built into the native library.
 */
public interface DefaultKeyEncryptComponent extends SecurityComponent {
	/**
	 * The instance from SecurityManager throws 301 for a null or empty source and returns null
	 * when the native call returns nothing.
	 */
	public String encrypt(String source, String salt) throws SecurityServiceException;
}
