/*
 * Distributed event carrying a server UUID and a branch ID, both fixed at construction and exposed
 * through getters.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class PALStateRefreshEvent extends DistributedEvent {
    private final String serverUUID;
    private final ID<POType.Branch> branchId;
    
    /**
     * Identifies the branch that should have its PALs refreshed.
     * @param serverUUID
     * @param branchId
     */
    public PALStateRefreshEvent(String serverUUID, ID<POType.Branch> branchId) {
        this.serverUUID = serverUUID;
        this.branchId = branchId;
    }               
    
    public String getServerUUID() {
        return serverUUID;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

	/**
	 * Appends a "branchID:" line after the superclass text, each part ending in a newline, for
	 * example "<super>\nbranchID: b1\n"; the server UUID is not printed.
	 */
	@Override
	public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.toString() + '\n');
   		buffer.append("branchID: " + getBranchId() + '\n');
        return buffer.toString();
    }
}
