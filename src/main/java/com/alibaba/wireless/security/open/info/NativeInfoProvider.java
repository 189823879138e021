/*
 * Implements InfoProvider by packing each query's arguments into arrays and issuing one native
 * command per method, named by a CommandCodes constant. A negative index or an empty key throws
 * 201 before any native call; index 0 is accepted.
 */
package com.alibaba.wireless.security.open.info;

import com.alibaba.wireless.security.open.SecurityServiceException;
import com.taobao.wireless.security.adapter.CommandCodes;
import com.taobao.wireless.security.adapter.JNICLibrary;

public final class NativeInfoProvider implements InfoProvider {
	@Override
	public final String queryByIndex(int index, String salt)
			throws SecurityServiceException {
		if (index < 0) {
			throw new SecurityServiceException("", 201);
		}
		// The index goes in the int array and the salt in the string array; key lookups pass null
		// for the int array and send key, then salt.
		int[] intParams = new int[1];
		intParams[0] = index;

		String[] strParams = new String[1];
		strParams[0] = salt;

		return (String) JNICLibrary.getInstance()
				.doCommandNative(CommandCodes.QUERY_BY_INDEX, intParams,
						strParams, null, null);
	}

	@Override
	public final String queryByKey(String key, String salt)
			throws SecurityServiceException {
		if ((key == null) || (key.length() <= 0)) {
			throw new SecurityServiceException("", 201);
		}

		String[] strParams = new String[2];
		strParams[0] = key;
		strParams[1] = salt;

		return (String) JNICLibrary.getInstance().doCommandNative(CommandCodes.QUERY_BY_KEY,
				null, strParams, null, null);
	}

	@Override
	public final int queryCode(String key, String salt)
			throws SecurityServiceException {
		if ((key == null) || (key.length() == 0)) {
			throw new SecurityServiceException("", 201);
		}

		String[] strParams = new String[2];
		strParams[0] = key;
		strParams[1] = salt;

		// The native result is cast to Integer and unboxed to give the int code.
		return ((Integer) JNICLibrary.getInstance().doCommandNative(
				CommandCodes.QUERY_CODE, null, strParams,
				null, null)).intValue();
	}
}
