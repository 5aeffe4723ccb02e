package com.alvilin.server.ejb.persistence;

/**
 * Finds Deployment POs that are deployed from the tip of the branch.
 */
public class FindByTipDeployedFilter implements Filter {

	/**
	 * Has no fields, so every instance is equivalent and the text is a fixed name.
	 */
	public String toString() {
		return "FindByTipDeployedFilter";
	}
}
