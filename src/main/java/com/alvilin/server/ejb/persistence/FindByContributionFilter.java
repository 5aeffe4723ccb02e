/*
 * Carries lookup criteria keyed by a contribution ID, optionally narrowed by an artifact path;
 * both are set only through the constructors and read back through getters.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindByContributionFilter implements Filter {

	private String artifactPath;
	private ID<POType.Contribution> contributionId;

	/**
	 * Leaves artifactPath null, so getArtifactPath returns null for filters built this way.
	 */
	public FindByContributionFilter(ID<POType.Contribution> contributionId) {
		this.contributionId = contributionId;
	}

	public FindByContributionFilter(ID<POType.Contribution> contributionId, String artifactPath) {
		this.contributionId = contributionId;
		this.artifactPath = artifactPath;
	}

	public ID<POType.Contribution> getContributionId() {
		return contributionId;
	}

	public String getArtifactPath() {
		return artifactPath;
	}
}
