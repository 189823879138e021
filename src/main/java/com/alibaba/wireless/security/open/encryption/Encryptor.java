package com.alibaba.wireless.security.open.encryption;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityRequest;
import com.alibaba.wireless.security.open.SecurityServiceException;

/**
 * Encrypts either a whole request or a single input string.
 */
public abstract interface Encryptor extends SecurityComponent {
	public abstract String processRequest(SecurityRequest paramSecurityRequest,
			String paramString) throws SecurityServiceException;

	public abstract String encryptInput(String paramString1,
			String paramString2, String paramString3)
			throws SecurityServiceException;
}
