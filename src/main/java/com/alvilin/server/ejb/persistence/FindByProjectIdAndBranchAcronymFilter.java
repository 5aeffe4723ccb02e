/*
 * Carries a project ID and a branch acronym as combined lookup criteria, both set only through the
 * constructor.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindByProjectIdAndBranchAcronymFilter implements Filter {

	private ID<POType.Project> projectId;
	private String branchAcronym;

	/**
	 * Takes the acronym first and the project ID second, the reverse of the order in the class
	 * name.
	 */
	public FindByProjectIdAndBranchAcronymFilter(String branchAcronym, ID<POType.Project> projectId) {
		super();
		this.branchAcronym = branchAcronym;
		this.projectId = projectId;
	}

	public String getBranchAcronym() {
		return branchAcronym;
	}

	public ID<POType.Project> getProjectId() {
		return projectId;
	}

}
