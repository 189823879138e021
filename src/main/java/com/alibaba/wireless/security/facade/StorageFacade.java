package com.alibaba.wireless.security.facade;

import android.content.Context;

import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.SecurityServiceException;

/**
 * Reads, removes and checks the status of stored values through the storage component, reporting
 * any failure as a GuardException with the same error code.
 */
public class StorageFacade {

	private Context context;

	public StorageFacade(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	/**
	 * Return the storing status.
	 * 
	 * @param key
	 *            The key of the stored data.
	 * @param account
	 *            The account who owns the data.
	 * @return The status value.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public int checkStatus(String key, String account) throws GuardException {

		try {

			// The status value comes straight back from the storage component without being
			// checked or mapped here.
			return SecurityManager.getInstance(context).getStorageComponent().getStatus(key, account);

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Read data from the storage space.
	 * 
	 * @param key
	 *            The key of the data needed to be read.
	 * @return The data which was saved before.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public String readValue(String key) throws GuardException {

		try {

			return SecurityManager.getInstance(context).getStorageComponent().getValue(key);

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

	/**
	 * Remove the stored value.
	 * 
	 * @param key
	 *            The key of the data needed to be removed.
	 * @throws GuardException
	 *             Error occurred while do security operation.
	 */
	public void removeValue(String key) throws GuardException {

		try {

			SecurityManager.getInstance(context).getStorageComponent().removeValue(key);

		} catch (SecurityServiceException e) {

			e.printStackTrace();
			throw new GuardException(e.getErrorCode());

		}

	}

}
