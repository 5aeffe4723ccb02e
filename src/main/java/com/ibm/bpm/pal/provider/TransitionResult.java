/*
 * Holds the outcome of one transition. The constructor chosen decides whether it is a failure with
 * an error message and cause, or a success with an optional response object.
 */
package com.ibm.bpm.pal.provider;

public class TransitionResult {

	/**
	 * Set only by the constructors; there are no setters, so it changes only through subclass or
	 * same-package field access.
	 */
	protected boolean failed = false;

	/**
	 * Stays an empty string rather than null on success, and can be null only if the failure
	 * constructor is given null.
	 */
	protected String error = "";

	protected Throwable exception = null;

	protected Object response = null;

	public TransitionResult(String error, Throwable exception) {
		failed = true;
		this.error = error;
		this.exception = exception;
	}

	public TransitionResult(Object response) {
		failed = false;
		this.response = response;
	}

	public TransitionResult() {
		failed = false;
	}

	public boolean failed() {
		return this.failed;
	}

	public String getError() {
		return this.error;
	}

	public Throwable getException() {
		return this.exception;
	}

	public Object getResponse() {
		return this.response;
	}

	/**
	 * Omits the error message, so two failures with different messages but no exception print the
	 * same.
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();

		buffer.append("TransitionResult ");
		buffer.append("failed[" + failed + "], ");
		buffer.append("response[" + response + "],");
		buffer.append("exception [" + exception + "]");

		return buffer.toString();
	}
}
