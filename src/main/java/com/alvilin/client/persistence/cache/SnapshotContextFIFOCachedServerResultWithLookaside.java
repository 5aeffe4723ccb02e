package com.alvilin.client.persistence.cache;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A cache of server answers about items of one kind, keyed by something that names a versioning
 * context. Answers about a snapshot (which does not change) are kept; answers about a tip are
 * asked again each time.
 */
public abstract class SnapshotContextFIFOCachedServerResultWithLookaside<K, V> extends FIFOCachedServerResultWithLookaside<K, V> {
    protected SnapshotContextFIFOCachedServerResultWithLookaside(String itemType, int capacity) {
        super(capacity);
    }

    protected abstract VersioningContext getContext(K key);

    protected boolean isCacheable(K key) {
        VersioningContext context = getContext(key);
        return context != null && !context.isTip();
    }

    /** Hooks for changes of items in a context: they drop what the change affects. */
    protected abstract void handleItemAddedOrModified(VersioningContext context, ID itemId);

    protected abstract void handleItemDeleted(VersioningContext context, ID itemId);
}
