/*
 * Stand-in for the API of the host lifecycle manager that loads lifecycle service providers (not served by any registry).
 */
package com.ibm.bpm.flm.common;

/**
 * The parts of the lifecycle a provider serves.
 */
public enum ProviderRole {
	RUNTIME_PROVIDER, PROCESSAPP_PROVIDER
}
