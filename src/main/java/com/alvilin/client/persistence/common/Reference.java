/*
 * Turns a path of project-dependency IDs plus a target ID into a ResolvedID by walking from a
 * starting versioning context, one dependency per step, to the snapshot context that the last
 * dependency points at. Both resolve and the resolveQuietly methods go through follow. resolve
 * throws BrokenReferenceException when a step is missing, while resolveQuietly returns null
 * instead. The static helpers accept a null reference and give null or false for it.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;

import java.io.Serializable;

/**
 * A reference from one versioning context to an object: the dependency path to follow and the
 * target's ID. A local reference has an empty path.
 */
public class Reference<T extends POType<T>> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final DependencyPath path;
    private final ID<T> targetId;

    public Reference(DependencyPath path, ID<T> targetId) {
        // A null path becomes the empty path, so path is never null and isLocal, equals, hashCode
        // and toExternalString use it without checks.
        this.path = path == null ? DependencyPath.EMPTY_PATH : path;
        this.targetId = targetId;
    }

    public static <T extends POType<T>> Reference<T> getLocalReference(ID<T> id) {
        return id == null ? null : new Reference<T>(DependencyPath.EMPTY_PATH, id);
    }

    public static <T extends POType<T>> ID<T> getTargetId(Reference<T> ref) {
        return ref == null ? null : ref.targetId;
    }

    public static boolean isLocal(Reference<?> ref) {
        return ref != null && ref.path.length() == 0;
    }

    /**
     * The given path goes to combine ahead of the reference's own path, and the target ID is kept
     * as is.
     */
    public static <T extends POType<T>> Reference<T> prepend(DependencyPath path, Reference<T> ref) {
        return ref == null ? null : new Reference<T>(DependencyPath.combine(path, ref.path), ref.targetId);
    }

    public DependencyPath getDependencyPath() {
        return path;
    }

    public POType<T> getType() {
        return targetId.getType();
    }

    /** Follows the path from the context; fails when a step cannot be followed. */
    public static <T extends POType<T>> ResolvedID<T> resolve(VersioningContext context, Reference<T> ref) throws BrokenReferenceException {
        return new ResolvedID<T>(follow(context, ref.path, false), ref.targetId);
    }

    public static <T extends POType<T>> ResolvedID<T> resolveQuietly(VersioningContext context, Reference<T> ref) {
        if (ref == null) return null;
        // Null here means some step was missing or its lookup failed.
        VersioningContext target = resolveQuietly(context, ref.path);
        return target == null ? null : new ResolvedID<T>(target, ref.targetId);
    }

    public static VersioningContext resolveQuietly(VersioningContext context, DependencyPath path) {
        try {
            return follow(context, path, true);
        } catch (BrokenReferenceException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static VersioningContext follow(VersioningContext context, DependencyPath path, boolean quiet) throws BrokenReferenceException {
        VersioningContext current = context;
        // With an empty path the loop does not run and the starting context comes back unchanged,
        // so a local reference resolves to the context it is read in.
        for (ID<POType.ProjectDependency> step : path.getSteps()) {
            AbstractPO dep;
            try {
                // The delegate is looked up again on each step; with none registered, dep stays
                // null and the step counts as missing.
                PersistenceServicesDelegate ps = Registry.getInstance().getDelegate(PersistenceServicesDelegate.class);
                dep = ps == null ? null : ps.<POType.ProjectDependency, AbstractPO>findByPrimaryKey(current, POType.ProjectDependency, step);
            } catch (AlraNoException e) {
                throw new BrokenReferenceException("Broken dependency path " + path + " in " + current, e);
            }
            if (dep == null) {
                if (quiet) return null;
                throw new BrokenReferenceException("Broken dependency path " + path + ": no dependency " + step + " in " + current);
            }
            // The dependency's targetSnapshotId becomes the context for the next step, so each
            // step ID is looked up in the snapshot reached by the step before it.
            current = VersioningContext.forSnapshot((ID<POType.Snapshot>) dep.getPropertyValue("targetSnapshotId"));
        }
        return current;
    }

    public static String toExternalString(Reference<?> ref) {
        // The path text is followed directly by the target ID's external form, with no separator
        // between them.
        return ref == null ? null : ref.path.toString() + ID.toExternalString(ref.targetId);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Reference)) return false;
        Reference<?> r = (Reference<?>) o;
        return path.equals(r.path) && targetId.equals(r.targetId);
    }

    public int hashCode() {
        return path.hashCode() * 31 + targetId.hashCode();
    }

    public String toString() {
        return toExternalString(this);
    }
}
