/*
 * A checked exception that carries an int result code alongside the usual message and cause. The
 * facades wrap each caught SecurityServiceException's code through the one-argument constructor,
 * so those instances hold no message or cause.
 */
package com.alibaba.wireless.security.facade;

import java.io.PrintStream;
import java.io.PrintWriter;

public class GuardException extends Exception {

	private int errorCode;

	public GuardException(int errorCode) {

		super();
		this.errorCode = errorCode;

	}

	public GuardException(String message, int errorCode) {

		super(message);
		this.errorCode = errorCode;

	}

	public GuardException(String message, Throwable cause, int errorCode) {

		super(message, cause);
		this.errorCode = errorCode;

	}

	public GuardException(Throwable cause, int errorCode) {

		super(cause);
		this.errorCode = errorCode;

	}

	public int getErrorCode() {

		return errorCode;

	}

	public void setErrorCode(int errorCode) {

		this.errorCode = errorCode;

	}

	/**
	 * The no-argument Throwable.printStackTrace goes through this overload with System.err, so the
	 * plain call also prints the code line first.
	 */
	public void printStackTrace(PrintStream ps) {

		ps.println("ErrorCode = " + getErrorCode());

		super.printStackTrace(ps);

	}

	public void printStackTrace(PrintWriter pw) {

		pw.println("ErrorCode = " + getErrorCode());

		super.printStackTrace(pw);

	}

}
