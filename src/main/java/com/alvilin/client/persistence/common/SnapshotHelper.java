package com.alvilin.client.persistence.common;

/**
 * Answers the version-structure questions that versioning contexts ask: the branch of a snapshot
 * and the latest snapshot of a branch.
 */
public interface SnapshotHelper {
    ID<POType.Branch> getBranchId(ID<POType.Snapshot> snapshotId);

    ID<POType.Snapshot> getLatestSnapshot(ID<POType.Branch> branchId);

    void resetCache();
}
