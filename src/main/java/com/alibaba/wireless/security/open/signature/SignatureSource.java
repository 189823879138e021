/*
 * Contract for producing a Long signature from check, auth and package data with a salt; the three
 * constants are two-byte prefixes, 0,1 to 0,3.
 */
package com.alibaba.wireless.security.open.signature;

import com.alibaba.wireless.security.open.SecurityServiceException;

public abstract interface SignatureSource {
	public static final byte[] prefixOne = { 0, 1 };
	public static final byte[] prefixTwo = { 0, 2 };

	public static final byte[] prefixThree = { 0, 3 };

	public abstract Long sign(String checknum, String authcode,
			String rhs, byte[] pkgContent, String salt)
			throws SecurityServiceException;
}
