/*
 * Stand-in for the API of the host lifecycle manager that loads lifecycle service providers (not served by any registry).
 */
package com.ibm.bpm.flm.common;

/**
 * The failure a lifecycle service provider reports to the lifecycle manager.
 */
public class FLMException extends Exception {

	private static final long serialVersionUID = 1L;

	public FLMException(Throwable cause) {
		super(cause);
	}
}
