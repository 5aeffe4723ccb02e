/*
 * Process-owned reference to an artifact that stores the artifact ID alongside the artifact
 * reference.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ProcessArtifactReferenceAutoGen;
import com.alvilin.client.persistence.common.Reference;

import java.util.Map;

	public class ProcessArtifactReference extends ProcessArtifactReferenceAutoGen
	{
		public ProcessArtifactReference()
		{
		}

		public ProcessArtifactReference(TWProcess parent)
		{
			super(parent);
		}

		/**
		 * Synchronize the ArtifactID every time the ArtifactRef gets updated
		 */
		@Override
		public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
		{
			boolean rc = super.updateExternalDependencies(dependencyUpdates);
			// The ID is rederived from the reference's target only when the superclass reports a
			// change, so the ID follows the updated reference.
			if (rc)
				setArtifactId(Reference.getTargetId(getArtifactRef()));
			return rc;
		}
	}
