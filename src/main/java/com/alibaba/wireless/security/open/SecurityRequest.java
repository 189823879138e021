package com.alibaba.wireless.security.open;

import java.util.HashMap;

/**
 * One request to the request component: the key, the parameters (the data under "INPUT") and the
 * operation (3 encrypts, 5 signs, 6 decrypts).
 */
public class SecurityRequest {
	/**
	 * Both the sign component and DefaultEncryptor reject or skip a request whose paramMap is
	 * null.
	 */
	public String key;
	public HashMap<String, String> paramMap;
	public int requestType;
}
