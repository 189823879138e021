/*
 * Contract for a security component that checks any number of string arguments and returns an int
 * result.
 */
package com.alibaba.wireless.security.open.check;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;

public abstract interface SecurityCheck extends SecurityComponent {
	public abstract int check(String... params)
			throws SecurityServiceException;
}
