/*
 * Contract for looking up a string by numeric index or by key, and an integer code by key, each
 * call taking a salt.
 */
package com.alibaba.wireless.security.open.info;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;

public abstract interface InfoProvider extends SecurityComponent {
	public abstract String queryByIndex(int index, String salt)
			throws SecurityServiceException;

	public abstract String queryByKey(String key, String salt)
			throws SecurityServiceException;

	public abstract int queryCode(String key, String salt)
			throws SecurityServiceException;
}
