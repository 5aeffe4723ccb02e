/*
 * Records one outgoing reference: the ID of the object holding it, a location string inside that
 * object and the target reference. AbstractPO.getExternalDependencies collects these. Two records
 * are equal only when all three fields are equal, with nulls treated as equal.
 */
package com.alvilin.client.persistence.common;

import java.io.Serializable;

/**
 * A reference from one persistent object (at a location inside it) to another object.
 */
public class PODependency implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ID<?> sourceId;
    private final String location;
    private final Reference<?> target;

    public PODependency(ID<?> sourceId, String location, Reference<?> target) {
        this.sourceId = sourceId;
        this.location = location;
        this.target = target;
    }

    public ID<?> getSourceId() { return sourceId; }

    public String getLocation() { return location; }

    public Reference<?> getTarget() { return target; }

    public boolean equals(Object o) {
        if (!(o instanceof PODependency)) return false;
        PODependency d = (PODependency) o;
        return java.util.Objects.equals(sourceId, d.sourceId) && java.util.Objects.equals(location, d.location) && java.util.Objects.equals(target, d.target);
    }

    public int hashCode() {
        return java.util.Objects.hash(sourceId, location, target);
    }

    public String toString() {
        // Reads "source@location -> target", showing "null" for any missing part.
        return sourceId + "@" + location + " -> " + target;
    }
}
