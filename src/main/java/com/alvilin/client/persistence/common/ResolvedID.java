/*
 * Pairs an ID with the versioning context it is read in, as a value that can be compared and
 * hashed. The context may be null, and equals and hashCode treat two null contexts as equal.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;

/**
 * An ID together with the versioning context in which the object lives.
 */
public final class ResolvedID<T extends POType<T>> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final VersioningContext context;
    private final ID<T> id;

    public ResolvedID(VersioningContext context, ID<T> id) {
        this.context = context;
        this.id = id;
    }

    public ID<T> getId() {
        return id;
    }

    public VersioningContext getVersioningContext() {
        return context;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ResolvedID)) return false;
        ResolvedID<?> r = (ResolvedID<?>) o;
        return id.equals(r.id) && (context == null ? r.context == null : context.equals(r.context));
    }

    public int hashCode() {
        // Built from the same two fields as equals, so equal instances hash alike; a null context
        // adds 0.
        return id.hashCode() * 31 + (context == null ? 0 : context.hashCode());
    }

    public String toString() {
        return id + "@" + context;
    }
}
