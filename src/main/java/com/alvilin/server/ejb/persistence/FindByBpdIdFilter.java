/*
 * Immutable, serializable query holding one process diagram ID, fixed at construction and read
 * back through getBpdId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the objects of a process diagram.
 */
public class FindByBpdIdFilter implements Filter {
    private static final long serialVersionUID = 1L;
    /**
     * Null is stored as given; the constructor does no check.
     */
    private final ID<POType.BPD> bpdId;

    public FindByBpdIdFilter(ID<POType.BPD> bpdId) {
        this.bpdId = bpdId;
    }

    public ID<POType.BPD> getBpdId() {
        return bpdId;
    }
}
