/*
 * Keys a persistent object by its kind plus either a BigDecimal or a TWUUID, never both, and
 * converts it to and from two text forms: one headed by the kind's numeric id, the other by its
 * name. The get factories return null for a null value, so a missing key stays null. Parsing reads
 * the value as a UUID when the kind extends POType.WithUUID, and as a number otherwise.
 */
package com.alvilin.client.persistence.common;

import com.alvilin.core.TWUUID;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The immutable, typed key of a persistent object: its kind plus a number or a UUID.
 * The external form is {@code <kind id>.<value>}; toString gives {@code <kind name>.<value>}.
 */
public final class ID<T extends POType<T>> implements Serializable, Comparable<ID<T>> {
    private static final long serialVersionUID = 1L;
    private final POType<T> type;
    private final BigDecimal number;
    private final TWUUID uuid;

    private ID(POType<T> type, BigDecimal number, TWUUID uuid) {
        // A null type fails here even though get does not check it.
        if (type == null) throw new IllegalArgumentException("ID needs a type");
        this.type = type;
        this.number = number;
        this.uuid = uuid;
    }

    public static <T extends POType<T>> ID<T> get(POType<T> type, BigDecimal value) {
        if (value == null) return null;
        return new ID<T>(type, value, null);
    }

    public static <T extends POType<T>> ID<T> get(POType<T> type, TWUUID value) {
        if (value == null) return null;
        return new ID<T>(type, null, value);
    }

    public static BigDecimal getBigDecimal(ID<?> id) {
        return id == null ? null : id.number;
    }

    public static TWUUID getTWUUID(ID<?> id) {
        return id == null ? null : id.uuid;
    }

    public POType<T> getType() {
        return type;
    }

    private String valueString() {
        // get sets exactly one of number and uuid. equals, hashCode, compareTo and both text forms
        // are all built on this string.
        return number != null ? number.toPlainString() : uuid.toString();
    }

    public static String toExternalString(ID<?> id) {
        return id == null ? null : id.type.getId() + "." + id.valueString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ID parse(POType type, String value) {
        if (type instanceof POType.WithUUID) return get(type, TWUUID.fromString(value));
        return get(type, new BigDecimal(value));
    }

    /** Parses the form written by {@link #toExternalString(ID)}. */
    @SuppressWarnings("rawtypes")
    public static ID fromExternalString(String s) {
        int dot = s.indexOf('.');
        // A kind id contains no dot, so the first dot splits it: "7.12" gives Branch with number
        // 12.
        if (dot <= 0) throw new IllegalArgumentException("Not an external ID: " + s);
        return parse(POType.fromId(Integer.parseInt(s.substring(0, dot))), s.substring(dot + 1));
    }

    /** Parses the form written by {@link #toString()}. */
    @SuppressWarnings("rawtypes")
    public static ID fromString(String s) {
        int dot = -1;
        POType type = null;
        // Kind names can contain a dot, so each dot is tried in turn until the prefix names a
        // registered kind. For "Component.Coach.<uuid>", "Component" fails and "Component.Coach"
        // matches.
        for (int i = s.indexOf('.'); i > 0 && type == null; i = s.indexOf('.', i + 1)) {
            try {
                type = POType.fromName(s.substring(0, i));
                dot = i;
            } catch (IllegalArgumentException e) {
                // a component kind holds a dot in its name
            }
        }
        if (type == null) throw new IllegalArgumentException("Not an ID: " + s);
        return parse(type, s.substring(dot + 1));
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ID)) return false;
        ID<?> other = (ID<?>) o;
        // Compared as text, so BigDecimal scale matters: 1.0 and 1.00 are different IDs.
        return type.equals(other.type) && valueString().equals(other.valueString());
    }

    public int hashCode() {
        return type.hashCode() * 31 + valueString().hashCode();
    }

    public int compareTo(ID<T> o) {
        // Two numbers compare by value, so 2 comes before 10. Otherwise the strings are compared,
        // and the kinds are never compared.
        if (number != null && o.number != null) return number.compareTo(o.number);
        return valueString().compareTo(o.valueString());
    }

    public String toString() {
        return type.getName() + "." + valueString();
    }
}
