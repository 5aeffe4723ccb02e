/*
 * Artifact reference owned by a business process. When a dependency update changes its references,
 * the stored artifact id is recomputed from the target of the artifact reference so the two stay
 * consistent.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDArtifactReferenceAutoGen;
import com.alvilin.client.persistence.common.Reference;

import java.util.Map;

public class BPDArtifactReference extends BPDArtifactReferenceAutoGen 
{
    public BPDArtifactReference()
    {
    }

    public BPDArtifactReference(BPDTransferDataHelper parent)
    {
        super(parent);
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (rc)
        {
            // ensure the artifact id stays in sync with the dependency
            setArtifactId(Reference.getTargetId(getArtifactRef()));
        }
        return rc;
    }    
}
