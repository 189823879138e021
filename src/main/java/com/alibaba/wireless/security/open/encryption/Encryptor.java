/*
 * Contract for an encryptor that turns a SecurityRequest into a string and protects a single input
 * string, each with a salt supplied by the caller.
 */
package com.alibaba.wireless.security.open.encryption;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityRequest;
import com.alibaba.wireless.security.open.SecurityServiceException;

public abstract interface Encryptor extends SecurityComponent {
	public abstract String processRequest(SecurityRequest request,
			String salt) throws SecurityServiceException;

	public abstract String encryptInput(String input,
			String key, String salt)
			throws SecurityServiceException;
}
