/*
 * Announces a snapshot on a branch by giving the branch id, the snapshot id and an EventSequence,
 * all set once in the constructor. The comparable sequence lets this event be ordered against
 * others by number.
 */
package com.alvilin.client.event;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A new snapshot was created on a branch.
 */
public class SnapshotCreatedEvent extends DistributedEvent {
    private static final long serialVersionUID = 1L;
    private final ID<POType.Branch> branchId;
    private final ID<POType.Snapshot> snapshotId;
    private final EventSequence sequence;

    public SnapshotCreatedEvent(ID<POType.Branch> branchId, ID<POType.Snapshot> snapshotId, EventSequence sequence) {
        this.branchId = branchId;
        this.snapshotId = snapshotId;
        this.sequence = sequence;
    }

    public ID<POType.Branch> getBranchId() {
        return branchId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public EventSequence getSequence() {
        return sequence;
    }

    public String toString() {
        // Any missing part prints as "null", because string concatenation renders null that way.
        return "branchId=" + branchId + ", snapshotId=" + snapshotId + ", sequence=" + sequence;
    }
}
