package com.alvilin.client.persistence.cache;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * A cache of server answers about items of one kind, keyed by something that names a versioning
 * context. Answers about a snapshot (which does not change) are kept; answers about a tip are
 * asked again each time. Changes to items are passed to the hooks, which drop what they affect.
 */
public abstract class SnapshotContextFIFOCachedServerResultWithLookaside<K, V> extends FIFOCachedServerResultWithLookaside<K, V> {
    private final String itemType;

    protected SnapshotContextFIFOCachedServerResultWithLookaside(String itemType, int capacity) {
        super(capacity);
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    protected abstract VersioningContext getContext(K key);

    protected boolean isCacheable(K key) {
        VersioningContext context = getContext(key);
        return context != null && !context.isTip();
    }

    /** Called when an item changed in a context; removed tells a deletion from an addition or change. */
    public void itemChanged(VersioningContext context, ID itemId, boolean removed) {
        if (removed) handleItemDeleted(context, itemId);
        else handleItemAddedOrModified(context, itemId);
    }

    protected abstract void handleItemAddedOrModified(VersioningContext context, ID itemId);

    protected abstract void handleItemDeleted(VersioningContext context, ID itemId);
}
