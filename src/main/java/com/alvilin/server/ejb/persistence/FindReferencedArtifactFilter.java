/*
 * Carries a reference to an artifact as lookup criteria, set by the constructor and returned by
 * getReferencedArtifact.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

public class FindReferencedArtifactFilter implements Filter {
	private static final long serialVersionUID = 1L;
	private Reference<POType.Artifact> artifactReferenced;
	
	/**
	 * The reference is stored as given, with no null check.
	 */
	public FindReferencedArtifactFilter(Reference<POType.Artifact> artifactReferenced) {
		this.artifactReferenced = artifactReferenced;
	}
	
	public Reference<POType.Artifact> getReferencedArtifact() {
		return artifactReferenced;
	}
}
