/*
 * Identifies where versioned data lives as one of three kinds: none, a snapshot or a branch tip,
 * each built by its own factory method that rejects a null id. A snapshot context may also carry a
 * branch id, which is either supplied by forLatestSnapshot or found on first request through a
 * shared SnapshotHelper created by reflection. Equality and hashing look only at the kind plus the
 * snapshot id for snapshots or the branch id for tips, so the cached branch id never affects them.
 * toExternalString gives a prefixed text form, which toString also uses.
 */
package com.alvilin.client.persistence.common.versioning;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.SnapshotHelper;

import java.io.Serializable;

/**
 * Where versioned data is read and written: nowhere in particular (unversioned objects), a
 * snapshot, or the tip of a branch.
 */
public final class VersioningContext implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type { None, Snapshot, BranchTip }

    private static final VersioningContext NONE = new VersioningContext(Type.None, null, null);
    /**
     * Created lazily by helper() and shared by every context; because it is static, it is not part
     * of the serialized form.
     */
    private static SnapshotHelper snapshotHelper;

    private final Type type;
    private final ID<POType.Snapshot> snapshotId;
    /**
     * Not final because getBranchId fills it in on demand for snapshot contexts.
     */
    private ID<POType.Branch> branchId;

    private VersioningContext(Type type, ID<POType.Snapshot> snapshotId, ID<POType.Branch> branchId) {
        this.type = type;
        this.snapshotId = snapshotId;
        this.branchId = branchId;
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. A failure to load or
     * instantiate the class becomes IllegalStateException, and since the field stays null, the
     * next call tries again.
     */
    private static synchronized SnapshotHelper helper() {
        if (snapshotHelper == null) {
            try {
                snapshotHelper = (SnapshotHelper) Class.forName("com.alvilin.client.persistence.DefaultSnapshotHelper").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return snapshotHelper;
    }

    public static VersioningContext none() {
        return NONE;
    }

    public static VersioningContext forSnapshot(ID<POType.Snapshot> snapshotId) {
        if (snapshotId == null) throw new IllegalArgumentException("snapshotId is null");
        return new VersioningContext(Type.Snapshot, snapshotId, null);
    }

    public static VersioningContext forTipOfBranch(ID<POType.Branch> branchId) {
        if (branchId == null) throw new IllegalArgumentException("branchId is null");
        return new VersioningContext(Type.BranchTip, null, branchId);
    }

    /** The latest snapshot of the branch, or its tip when quiet and the branch has no snapshot. */
    public static VersioningContext forLatestSnapshot(ID<POType.Branch> branchId, boolean quiet) {
        ID<POType.Snapshot> latest = helper().getLatestSnapshot(branchId);
        if (latest == null) {
            if (quiet) return forTipOfBranch(branchId);
            throw new IllegalStateException("Branch " + branchId + " has no snapshot");
        }
        return new VersioningContext(Type.Snapshot, latest, branchId);
    }

    /** A tip becomes the latest snapshot of its branch; other contexts stay as they are. */
    public static VersioningContext toSnapshot(VersioningContext context) {
        // A null context is returned as null. A tip whose branch has no snapshot throws
        // IllegalStateException because quiet is false.
        return context != null && context.isTip() ? forLatestSnapshot(context.branchId, false) : context;
    }

    public static String toExternalString(VersioningContext context) {
        if (context == null) return null;
        switch (context.type) {
            // For example, a snapshot context gives "S:" followed by the external form of the
            // snapshot id, and the none context gives "N:" alone.
            case Snapshot: return "S:" + ID.toExternalString(context.snapshotId);
            case BranchTip: return "T:" + ID.toExternalString(context.branchId);
            default: return "N:";
        }
    }

    public Type getType() {
        return type;
    }

    public boolean isTip() {
        return type == Type.BranchTip;
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return snapshotId;
    }

    public ID<POType.Branch> getBranchId() {
        // Only a snapshot context without a known branch asks the helper, and a non-null answer is
        // kept in the field. The none context returns null.
        if (branchId == null && snapshotId != null) branchId = helper().getBranchId(snapshotId);
        return branchId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof VersioningContext)) return false;
        VersioningContext c = (VersioningContext) o;
        if (c.type != type) return false;
        switch (type) {
            case Snapshot: return snapshotId.equals(c.snapshotId);
            case BranchTip: return branchId.equals(c.branchId);
            default: return true;
        }
    }

    public int hashCode() {
        return type.hashCode() * 31 + (type == Type.Snapshot ? snapshotId.hashCode() : type == Type.BranchTip ? branchId.hashCode() : 0);
    }

    public String toString() {
        return toExternalString(this);
    }
}
