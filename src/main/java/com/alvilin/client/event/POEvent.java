/*
 * Carries the typed id of a persistent object, an int kind constant and an optional versioning
 * context. The two-argument constructor passes a null context, and toString leaves the context out
 * when it is null.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A persistent object was removed (1), added (2) or changed (3); the context is where, when known.
 */
public class POEvent extends DistributedEvent {
    private static final long serialVersionUID = 1L;
    public static final int REMOVED = 1;
    public static final int ADDED = 2;
    public static final int CHANGED = 3;

    private final ID<?> id;
    /**
     * The constructor does not check this value, so any int can be stored, not only 1, 2 or 3.
     */
    private final int type;
    private final VersioningContext context;

    public POEvent(ID<?> id, int type) {
        this(id, type, null);
    }

    public POEvent(ID<?> id, int type, VersioningContext context) {
        this.id = id;
        this.type = type;
        this.context = context;
    }

    public ID<?> getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public VersioningContext getVersioningContext() {
        return context;
    }

    public String toString() {
        return "POEvent(" + id + ", " + type + (context == null ? "" : ", " + context) + ")";
    }
}
