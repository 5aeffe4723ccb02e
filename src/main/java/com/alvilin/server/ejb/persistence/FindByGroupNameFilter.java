/*
 * Carries a group name as lookup criteria; two getters return the same field, and toString shows
 * it.
 */
package com.alvilin.server.ejb.persistence;

public class FindByGroupNameFilter implements Filter {
	private String groupName;

	public FindByGroupNameFilter(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}
	
	/**
	 * Same as {@link #getGroupName()}.
	 */
	public String getGrouName() {
		return groupName;
	}

	public String toString() {
		return "FindByGroupNameFilter(groupName=" + groupName + ")";
	}
}
