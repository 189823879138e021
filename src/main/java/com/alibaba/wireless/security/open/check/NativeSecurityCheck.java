/*
 * Implements SecurityCheck by handing each check call, with its varargs array unchanged, to a
 * CheckAdapter built once from the ContextWrapper passed to the constructor.
 */
package com.alibaba.wireless.security.open.check;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecurityComponent;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.taobao.wireless.security.adapter.check.CheckAdapter;

public final class NativeSecurityCheck implements SecurityComponent,
		SecurityCheck {
	private CheckAdapter checker;

	public NativeSecurityCheck(ContextWrapper context) {
		checker = new CheckAdapter(context);
	}

	@Override
	public final int check(String... params) throws SecurityServiceException {
		return checker.check(params);
	}
}
