/*
 * Contract for a security component that reports one enabled flag.
 */
package com.alibaba.wireless.security.open.environment;

import com.alibaba.wireless.security.open.SecurityComponent;

public abstract interface EnvironmentProbe extends SecurityComponent {
	public abstract boolean isEnabled();
}
