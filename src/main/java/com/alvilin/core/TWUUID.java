package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.UUID;

/**
 * A universally unique identifier, the value of the IDs of the kinds that are addressed by UUID.
 */
public final class TWUUID implements Serializable, Comparable<TWUUID> {
    private static final long serialVersionUID = 1L;
    private final String value;

    private TWUUID(String value) {
        this.value = value;
    }

    public static TWUUID newUUID() {
        return new TWUUID(UUID.randomUUID().toString());
    }

    public static TWUUID fromString(String value) {
        if (value == null || value.length() == 0) throw new IllegalArgumentException("Empty UUID");
        return new TWUUID(value);
    }

    /** A new ID of the given kind with a fresh UUID. */
    public static <T extends POType<T>> ID<T> newID(POType<T> type) {
        return ID.get(type, newUUID());
    }

    public boolean equals(Object o) {
        return o instanceof TWUUID && ((TWUUID) o).value.equals(value);
    }

    public int hashCode() {
        return value.hashCode();
    }

    public int compareTo(TWUUID o) {
        return value.compareTo(o.value);
    }

    public String toString() {
        return value;
    }
}
