/*
 * Defines minutes, hours and days as an EMF enumerator in which each constant has a fixed int
 * value, name and literal. Static lookups find a constant by literal, by name or by value, and
 * BWLExtensionsPackageImpl builds the TTimeUnit EEnum from VALUES in declaration order.
 */
package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Units of a cycle time. The first constant is the attribute default.
 */
public enum TTimeUnit implements Enumerator {
    MINUTES(0, "Minutes", "Minutes"),
    HOURS(1, "Hours", "Hours"),
    DAYS(2, "Days", "Days");

    /**
     * These equal the constructor values and serve as the case labels of get(int).
     */
    public static final int MINUTES_VALUE = 0;
    public static final int HOURS_VALUE = 1;
    public static final int DAYS_VALUE = 2;

    /**
     * Declaration order; both string lookups scan it front to back and stop at the first match.
     */
    private static final TTimeUnit[] VALUES_ARRAY = new TTimeUnit[] { MINUTES, HOURS, DAYS, };

    public static final List<TTimeUnit> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches the literal returned by toString, exactly and case sensitively, so get("hours") and
     * get(null) both return null.
     */
    public static TTimeUnit get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TTimeUnit result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Names equal literals for all three constants, so this agrees with get(String); an unknown or
     * null name returns null.
     */
    public static TTimeUnit getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TTimeUnit result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(1) returns HOURS, and any value outside 0 to 2 returns null.
     */
    public static TTimeUnit get(int value) {
        switch (value) {
            case MINUTES_VALUE:
                return MINUTES;
            case HOURS_VALUE:
                return HOURS;
            case DAYS_VALUE:
                return DAYS;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private TTimeUnit(int value, String name, String literal) {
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
