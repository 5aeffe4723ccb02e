/*
 * Adds no behavior of its own. The constructors only pass their arguments to AbstractPOFactory, so
 * lookups, saves and removals work exactly as defined there.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;

/**
 * Base of the factories of objects stored per versioning context.
 */
public abstract class AbstractVersionedPOFactory<T extends POType<T>, P extends AbstractPO> extends AbstractPOFactory<T, P> {
    /**
     * Implicitly calls the no-argument super constructor: registry-backed delegate, caching on.
     */
    protected AbstractVersionedPOFactory() {
    }

    protected AbstractVersionedPOFactory(boolean useCache) {
        super(useCache);
    }

    protected AbstractVersionedPOFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate);
    }

    protected AbstractVersionedPOFactory(PersistenceServicesDelegate psDelegate, boolean useCache) {
        super(psDelegate, useCache);
    }
}
