package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;

/**
 * Caches the project dependencies of a VersioningContext and drops the cached entry
 * when a ProjectDependency in that context is added, modified or deleted.
 */
public class ContextDependenciesLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<VersioningContext, List<ProjectDependency>> {
    /**
     * Static, so one lookaside serves every instance. It stays null until setLookaside is called.
     */
    private static transient FIFOCachedServerResultWithLookaside.Lookaside<VersioningContext, List<ProjectDependency>> lookaside;

    public ContextDependenciesLookup() {
        // By default, holds up to 256 contexts in FIFO order.
        this(256);
    }

    public ContextDependenciesLookup(int capacity) {
        super("ProjectDependency", capacity);
    }

    /**
     * This is a passthrough, the key is the VersioningContext itself.
     */
    protected VersioningContext getContext(VersioningContext key) {
        return key;
    }

    public List<ProjectDependency> serverLookup(VersioningContext key) {
        try {
            // Only dependencies accepted by ProjectDependencyUnaryPredicate are cached. The
            // checked exception is rethrown unchecked.
            return CollectionsFactory.filterCollection(ProjectDependencyFactory.getInstance().findAll(key), new ProjectDependencyUnaryPredicate());
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    protected Lookaside<VersioningContext, List<ProjectDependency>> getLookaside() {
        return lookaside;
    }

    public static void setLookaside(Lookaside<VersioningContext, List<ProjectDependency>> lookaside) {
        ContextDependenciesLookup.lookaside = lookaside;
    }

    /**
     * We are only interested in ProjectDependencies and only if knowledge for that
     * VersioningContext has already been cached
     */
    protected void handleItemAddedOrModified(VersioningContext context, ID itemId) {
        handleItemChange(context, itemId);
    }

    /**
     * We are only interested in ProjectDependencies and only if knowledge for that
     * VersioningContext has already been cached
     */
    protected void handleItemDeleted(VersioningContext context, ID itemId) {
        handleItemChange(context, itemId);
    }

    private void handleItemChange(VersioningContext context, ID itemId) {
        // Other item types are ignored. Contexts with nothing cached are left alone. Otherwise the
        // whole entry is dropped, so the next lookup goes back to the server.
        if ((POType.ProjectDependency.equals(itemId.getType()) && cacheLookup(context) != null)) {
            remove(context);
        }
    }
}
