/*
 * A stub facade: its constructor ignores the context, and its only method discards all arguments
 * and always throws a GuardException with CODE_1498.
 */
package com.alibaba.wireless.security.facade;

import android.content.Context;

import com.alibaba.wireless.security.ResultCodes;

import java.util.HashMap;

public class UnsupportedFacade {

	public UnsupportedFacade(Context context) {
		
	}
	
	public String unsupportedCall(String str1, String str2, String str3,
			String str4, String str5, String str6, String str7, String str8,
			HashMap<String, String> paramMap, int intParam) throws GuardException {

		throw new GuardException(ResultCodes.CODE_1498);

	}

}
