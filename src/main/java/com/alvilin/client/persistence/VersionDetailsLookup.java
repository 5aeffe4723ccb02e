/*
 * Caches VersionDetails per VersioningContext and fetches misses through VersionDetails.get. The
 * whole cache is emptied when a project, branch or snapshot item is added, changed or deleted.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * The version details (project, branch and snapshot) of a versioning context, cached per snapshot.
 */
public class VersionDetailsLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<VersioningContext, VersionDetails> {

    public VersionDetailsLookup() {
        super("Snapshot", 256);
    }

    /**
     * Each key serves as its own context for the base cache.
     */
    protected VersioningContext getContext(VersioningContext key) {
        return key;
    }

    public VersionDetails serverLookup(VersioningContext key) {
        return VersionDetails.get(key);
    }

    /**
     * An added or changed item is handled exactly like a deletion, so the same type check decides
     * whether to clear.
     */
    protected void handleItemAddedOrModified(VersioningContext context, ID itemId) {
        handleItemDeleted(context, itemId);
    }

    /**
     * Clears every cached entry, not just the one for this context. Items of any other type leave
     * the cache as it is.
     */
    protected void handleItemDeleted(VersioningContext context, ID itemId) {
        if (POType.Project.equals(itemId.getType()) || POType.Branch.equals(itemId.getType()) || POType.Snapshot.equals(itemId.getType())) clear();
    }
}
