/*
 * Adds no behavior of its own. Each constructor passes its arguments to AbstractPOFactory, which
 * settles the delegate, the caching flag and the default context.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;

/**
 * Base of the factories of objects stored outside the versioning contexts.
 */
public abstract class AbstractUnversionedPOFactory<T extends POType<T>, P extends AbstractPO> extends AbstractPOFactory<T, P> {
    /**
     * Implicitly calls the no-argument super constructor, so the factory gets the registry-backed
     * delegate with caching on.
     */
    protected AbstractUnversionedPOFactory() {
    }

    protected AbstractUnversionedPOFactory(boolean useCache) {
        super(useCache);
    }

    protected AbstractUnversionedPOFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate);
    }

    protected AbstractUnversionedPOFactory(PersistenceServicesDelegate psDelegate, boolean useCache) {
        super(psDelegate, useCache);
    }
}
