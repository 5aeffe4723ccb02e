package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Locale;

/**
 * What an installation does with the running instances of a snapshot already installed.
 */
public class MigrationInstruction implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Action {
        /** Instances stay on their snapshot. */
        LEAVE,
        /** Instances move to the installed snapshot. */
        MIGRATE,
        /** Instances are deleted. */
        DELETE
    }

    private ID<POType.Snapshot> snapshotId;
    private Action action;

    private MigrationInstruction(ID<POType.Snapshot> snapshotId, Action action) {
        this.snapshotId = snapshotId;
        this.action = action;
    }

    /**
     * Reads an instruction of an installation package; the snapshot ID is in external form and the
     * action is an Action name in any case.
     */
    public static MigrationInstruction getInsruction(
            com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction) {
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(instruction.getSnapshotId()));
        return new MigrationInstruction(snapshotId, Action.valueOf(instruction.getAction().toUpperCase(Locale.ENGLISH)));
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public Action getAction() {
        return action;
    }
}
