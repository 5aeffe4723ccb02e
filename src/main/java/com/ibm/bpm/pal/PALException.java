/*
 * Adds an Error category to the usual message and cause, so callers can branch on the kind of
 * failure without parsing text. Constructors that take no Error argument leave the category at
 * InternalError.
 */
package com.ibm.bpm.pal;

import com.alvilin.core.AlraNoException;

public class PALException extends AlraNoException {

	private final static long serialVersionUID = 1L;

	/**
	 * Defaults to InternalError. Only the three constructors taking an Error replace it, and
	 * passing null there makes getError return null.
	 */
	private Error error = Error.InternalError;

	public enum Error {

		InternalError("E000"), DeploymentFailed("E001"), DMgrUnavailable("E002"), UnSupportedApplication(
				"E003"), ;

		private String errorCode = null;

		private Error(String code) {
			errorCode = code;
		}

		@Override
		public String toString() {
			// Combines the constant name with its code; for example, DeploymentFailed prints as
			// DeploymentFailed[E001].
			return name() + "[" + errorCode + "]";
		}
	}

	public PALException() {
	}

	public PALException(String message, Throwable cause) {
		super(message, cause);
	}

	public PALException(String message) {
		super(message);
	}

	public PALException(Throwable cause) {
		super(cause);
	}

	public PALException(String message, Error error) {
		super(message);
		this.error = error;
	}

	public PALException(Throwable cause, Error error) {
		super(cause);
		this.error = error;
	}
	
	public PALException(String message,Throwable cause,Error error){
		super(message,cause);
		this.error = error;
	}

	public Error getError() {
		return this.error;
	}
}
