package com.alibaba.wireless.security.facade;

import android.content.Context;

import com.alibaba.wireless.security.ResultCodes;
import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityServiceException;
import com.alibaba.wireless.security.open.environment.EnvironmentProbe;

/**
 * Reports whether the environment probe says it is enabled.
 */
public class StatusFacade {

	private Context context;

	public StatusFacade(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * Return whether the environment probe reports itself as enabled.
	 * 
	 * @return True if the environment probe is enabled.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public boolean isEnabled() throws GuardException {

		try {

			EnvironmentProbe probe = SecurityManager.getInstance(context).getEnvironmentProbe();

			// A missing probe is reported as CODE_1598 rather than a NullPointerException.
			if (probe == null) {

				throw new SecurityServiceException(ResultCodes.CODE_1598);

			}

			return probe.isEnabled();

		} catch (SecurityServiceException e) {

			// Unlike the other facades, no stack trace is printed here before the error code is
			// rethrown.
			throw new GuardException(e.getErrorCode());

		}

	}

}
