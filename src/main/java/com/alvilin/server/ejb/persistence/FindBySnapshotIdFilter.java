/*
 * Immutable, serializable query holding one snapshot ID, fixed at construction. Its generic type
 * keeps IDs of other object kinds out at compile time.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects the objects that own the snapshot.
 */
public class FindBySnapshotIdFilter implements Filter {
    private static final long serialVersionUID = 1L;
    private final ID<POType.Snapshot> snapshotId;

    public FindBySnapshotIdFilter(ID<POType.Snapshot> snapshotId) {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }
}
