/*
 * Creates snapshots and finds one by project, branch and acronym, first going through the branch
 * factory and then through the persistence delegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;

import java.util.List;

/**
 * Singleton factory for Snapshot objects.
 */
public class SnapshotFactory extends AbstractUnversionedPOFactory<POType.Snapshot, Snapshot> {
    /**
     * Built eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final SnapshotFactory factory = new SnapshotFactory();

    private SnapshotFactory() {
    }

    public static SnapshotFactory getInstance() {
        return factory;
    }

    protected POType.Snapshot getPOType() {
        return POType.Snapshot;
    }

    public Snapshot create() {
        return new Snapshot();
    }

    /** The snapshot with the acronym on the branch (track) with the acronym of the project with the short name; null if none. */
    public Snapshot findByAcronymInProject(String projectShortName, String trackAcronym, String snapshotAcronym) throws AlraNoException {
        Branch branch = BranchFactory.getInstance().findByAcronymInProject(projectShortName, trackAcronym);
        // No matching branch means no snapshot, so null is returned without a query.
        if (branch == null) return null;
        // Loads every snapshot of the branch with no versioning context and scans them in the
        // returned order; the first one with an equal acronym wins. snapshotAcronym must not be
        // null, since equals is called on it.
        List<Snapshot> snapshots = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByBranchIdFilter(branch.getId()));
        for (Snapshot snapshot : snapshots) {
            if (snapshotAcronym.equals(snapshot.getAcronym())) return snapshot;
        }
        return null;
    }
}
