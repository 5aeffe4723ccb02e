package com.alvilin.client.persistence.common;

import java.util.Map;

/**
 * Base of the versioned library items of one kind; takes the ID the
 * server assigns on save.
 */
public abstract class AbstractLibraryPO<T extends POType<T>> extends AbstractPO {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The globally unique id string; kinds that keep one override this. */
    public String getGuid() {
        Object guid = getPropertyValue("guid");
        return guid == null ? null : guid.toString();
    }

    public abstract ID<T> getId();

    public abstract void setId(ID<T> id);

    @SuppressWarnings("unchecked")
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        Object id = updates == null ? null : updates.get(this);
        if (id instanceof ID && !id.equals(getId())) setId((ID<T>) id);
    }
}
