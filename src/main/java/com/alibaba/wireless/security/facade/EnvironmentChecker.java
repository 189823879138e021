package com.alibaba.wireless.security.facade;

import android.content.Context;

import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityServiceException;

/**
 * Static helper that runs the environment check with the Context the caller supplies.
 */
public class EnvironmentChecker {

	/**
	 * Checks the runtime environment and returns the check result.
	 * 
	 * @param context
	 *            The context calls the checking function.
	 * @return The result code of the environment check.
	 * @throws GuardException
	 *             Error occurred while do check.
	 */
	public static int checkEnvironment(Context context) throws GuardException {

		try {

			// Unlike the other facades, this one keeps the caller's context as given and does not
			// switch to the application context.
			return SecurityManager.getEnvironmentChecker().checkEnvironment(context);

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

}
