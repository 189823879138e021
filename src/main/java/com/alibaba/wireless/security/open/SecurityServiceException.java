package com.alibaba.wireless.security.open;

/**
 * Failure of a security component, carrying one of the ResultCodes values.
 */
public class SecurityServiceException extends Exception {

	private int errorCode;

	/**
	 * The message stays null here; only the code identifies the failure.
	 */
	public SecurityServiceException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public SecurityServiceException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
