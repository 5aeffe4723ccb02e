/*
 * Defines the three levels as an EMF enumerator in which each constant has a fixed int value, name
 * and literal. Static lookups find a constant by literal, by name or by value, and
 * BWLExtensionsPackageImpl reads VALUES to add the EEnum literals in declaration order.
 */
package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Levels of severity or frequency. The first constant is the attribute default.
 */
public enum TLevel implements Enumerator {
    LOW(0, "Low", "Low"),
    MEDIUM(1, "Medium", "Medium"),
    HIGH(2, "High", "High");

    /**
     * These equal the values given to the constants and serve as the case labels of get(int).
     */
    public static final int LOW_VALUE = 0;
    public static final int MEDIUM_VALUE = 1;
    public static final int HIGH_VALUE = 2;

    /**
     * Kept in declaration order; both string lookups scan it front to back and return the first
     * match.
     */
    private static final TLevel[] VALUES_ARRAY = new TLevel[] { LOW, MEDIUM, HIGH, };

    public static final List<TLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches against toString, which returns the literal. The test is exact and case sensitive,
     * so get("low") and get(null) both return null.
     */
    public static TLevel get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TLevel result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Compares with getName, which for each constant here equals its literal; an unknown or null
     * name returns null.
     */
    public static TLevel getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TLevel result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(2) returns HIGH, and any value outside 0 to 2 returns null.
     */
    public static TLevel get(int value) {
        switch (value) {
            case LOW_VALUE:
                return LOW;
            case MEDIUM_VALUE:
                return MEDIUM;
            case HIGH_VALUE:
                return HIGH;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private TLevel(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
