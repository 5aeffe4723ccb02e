/*
 * Keeps a reference's dependency path and target ID together with the versioning context that the
 * path starts from.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A reference together with the versioning context it starts from.
 */
public class BasedReference<T extends POType<T>> extends Reference<T> {
    private static final long serialVersionUID = 1L;
    private final VersioningContext baseContext;

    public BasedReference(VersioningContext baseContext, Reference<T> ref) {
        super(ref.getDependencyPath(), Reference.getTargetId(ref));
        this.baseContext = baseContext;
    }

    public VersioningContext getBaseContext() {
        return baseContext;
    }

    public boolean equals(Object o) {
        return super.equals(o) && (!(o instanceof BasedReference) || java.util.Objects.equals(baseContext, ((BasedReference<?>) o).baseContext));
    }

    public int hashCode() {
        // Leaves the context out of the hash, so references that differ only by base context share
        // a hash, which stays consistent with equals.
        return super.hashCode();
    }
}
