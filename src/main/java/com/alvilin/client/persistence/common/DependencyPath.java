/*
 * Holds an ordered, fixed list of ProjectDependency IDs and joins such lists. Equality and hashing
 * follow the step list, and combine avoids allocating when either side is null or empty.
 */
package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chain of project dependencies (their IDs) leading from one versioning context to another.
 * The empty path stays in the same context.
 */
public final class DependencyPath implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final DependencyPath EMPTY_PATH = new DependencyPath(Collections.<ID<POType.ProjectDependency>>emptyList());

    private final List<ID<POType.ProjectDependency>> steps;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DependencyPath(List steps) {
        // Copies before wrapping, so later changes to the caller's list do not reach the path, and
        // the list from getSteps cannot be modified.
        this.steps = Collections.unmodifiableList(new ArrayList<ID<POType.ProjectDependency>>(steps));
    }

    public static DependencyPath combine(DependencyPath first, DependencyPath second) {
        // Null counts as empty: combine(null, null) gives EMPTY_PATH and combine(EMPTY_PATH, p)
        // returns p itself. Only two non-empty paths build a new one, e.g. [a] and [b, c] give [a,
        // b, c].
        if (first == null || first.length() == 0) return second == null ? EMPTY_PATH : second;
        if (second == null || second.length() == 0) return first;
        List<ID<POType.ProjectDependency>> all = new ArrayList<ID<POType.ProjectDependency>>(first.steps);
        all.addAll(second.steps);
        return new DependencyPath(all);
    }

    public int length() {
        return steps.size();
    }

    public List<ID<POType.ProjectDependency>> getSteps() {
        return steps;
    }

    public boolean equals(Object o) {
        return o instanceof DependencyPath && ((DependencyPath) o).steps.equals(steps);
    }

    public int hashCode() {
        return steps.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each step is written in ID's external form followed by a slash, e.g.
        // "35.<uuid>/35.<uuid>/" for two steps; the empty path gives "".
        for (ID<POType.ProjectDependency> id : steps) sb.append(ID.toExternalString(id)).append('/');
        return sb.toString();
    }
}
