package com.alvilin.client.persistence.common;

import java.util.Map;

/**
 * Base of the unversioned root objects (stored outside any versioning context) of one kind; takes the ID the
 * server assigns on save.
 */
public abstract class AbstractRootPO<T extends POType<T>> extends AbstractPO {
    private static final long serialVersionUID = 1L;

    public abstract ID<T> getId();

    public abstract void setId(ID<T> id);

    @SuppressWarnings("unchecked")
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        Object id = updates == null ? null : updates.get(this);
        if (id instanceof ID && !id.equals(getId())) setId((ID<T>) id);
    }
}
