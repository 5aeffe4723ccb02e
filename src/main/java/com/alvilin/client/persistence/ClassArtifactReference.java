package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ClassArtifactReferenceAutoGen;

/**
 * A reference from a business object type to an artifact it is generated into or from.
 */
public class ClassArtifactReference extends ClassArtifactReferenceAutoGen {
    private static final long serialVersionUID = 1L;

    public ClassArtifactReference() {
    }

    public ClassArtifactReference(TWClass parent) {
        super(parent);
    }
}
