/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package com.ibm.scaservice.generator.util;

public class InvalidNCNameException extends Exception {
	
}
