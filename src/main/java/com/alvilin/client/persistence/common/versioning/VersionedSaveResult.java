package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;

/**
 * What a save of library items produced: the snapshot that now holds them.
 */
public class VersionedSaveResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ID<POType.Snapshot> snapshotId;

    public VersionedSaveResult(ID<POType.Snapshot> snapshotId) {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }
}
