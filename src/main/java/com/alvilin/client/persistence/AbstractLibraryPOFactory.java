package com.alvilin.client.persistence;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.Registry;

/**
 * Base of the factories of library items (versioned objects shown in the library tree).
 */
public abstract class AbstractLibraryPOFactory<T extends POType<T>, P extends AbstractPO> extends AbstractVersionedPOFactory<T, P> {
    protected AbstractLibraryPOFactory() {
    }

    protected AbstractLibraryPOFactory(PersistenceServicesDelegate psDelegate) {
        super(psDelegate);
    }

    /** The tree elements per (context, kind), as registered by the start. */
    protected static ContextAndTypeTreeElementsLookup getTreeElementLookup() {
        return (ContextAndTypeTreeElementsLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }
}
