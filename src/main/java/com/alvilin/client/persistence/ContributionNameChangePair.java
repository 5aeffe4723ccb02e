/*
 * Pairs a basis name with a flag; it has no setters, and only same-package or subclass code can
 * construct one.
 */
package com.alvilin.client.persistence;

public class ContributionNameChangePair {
	private boolean onlyChange;
	private String oldName;

	protected ContributionNameChangePair(String basisName, boolean onlyChange) {
		this.onlyChange = onlyChange;
		this.oldName = basisName;
	}

	public String basisName() {
		return this.oldName;
	}

	public boolean isOnlyChange() {
		return this.onlyChange;
	}

}
