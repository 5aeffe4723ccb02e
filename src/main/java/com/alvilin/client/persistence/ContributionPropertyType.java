/*
 * Maps each stored integer type code to a constant that converts stored text into a String,
 * Integer or Boolean value.
 */
package com.alvilin.client.persistence;

/**
 * The type of a contribution property, by its stored code; turns the stored text into a value.
 */
public enum ContributionPropertyType {
    STRING(0) {
        public Object getTypedValueFromString(String value) {
            return value;
        }
    },
    INTEGER(1) {
        public Object getTypedValueFromString(String value) {
            // Non-numeric text throws NumberFormatException; null stays null.
            return value == null ? null : Integer.valueOf(value);
        }
    },
    BOOLEAN(2) {
        public Object getTypedValueFromString(String value) {
            // Any text other than "true", ignoring case, becomes false.
            return value == null ? null : Boolean.valueOf(value);
        }
    };

    private final int typeCode;

    ContributionPropertyType(int typeCode) {
        this.typeCode = typeCode;
    }

    public abstract Object getTypedValueFromString(String value);

    public static ContributionPropertyType fromTypeCode(int typeCode) {
        // Scans the constants in order, so 1 gives INTEGER; an unknown code throws.
        for (ContributionPropertyType t : values()) if (t.typeCode == typeCode) return t;
        throw new IllegalArgumentException("Unknown contribution property type " + typeCode);
    }
}
