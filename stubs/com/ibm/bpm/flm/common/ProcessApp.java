/*
 * Stand-in for the API of the host lifecycle manager that loads lifecycle service providers (not served by any registry).
 */
package com.ibm.bpm.flm.common;

/**
 * A process application as the lifecycle manager names it to its providers.
 */
public class ProcessApp {
}
