/*
 * Immutable, serializable query holding one branch ID, fixed at construction and read back through
 * getBranchId.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the objects of a branch.
 */
public class FindByBranchIdFilter implements Filter {
    private static final long serialVersionUID = 1L;
    /**
     * The generic type keeps IDs of other object kinds out at compile time.
     */
    private final ID<POType.Branch> branchId;

    public FindByBranchIdFilter(ID<POType.Branch> branchId) {
        this.branchId = branchId;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }
}
