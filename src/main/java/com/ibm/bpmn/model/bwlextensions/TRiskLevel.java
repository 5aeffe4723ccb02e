/*
 * Defines the controlled and uncontrolled risk states as an EMF enumerator in which each constant
 * has a fixed int value, name and literal. Static lookups find a constant by literal, by name or
 * by value, and BWLExtensionsPackageImpl builds the TRiskLevel EEnum from VALUES in declaration
 * order.
 */
package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Whether a risk is kept under control. The first constant is the attribute default.
 */
public enum TRiskLevel implements Enumerator {
    CONTROLLED(0, "Controlled", "Controlled"),
    UNCONTROLLED(1, "Uncontrolled", "Uncontrolled");

    /**
     * These equal the constructor values and serve as the case labels of get(int).
     */
    public static final int CONTROLLED_VALUE = 0;
    public static final int UNCONTROLLED_VALUE = 1;

    /**
     * Declaration order; both string lookups scan it front to back.
     */
    private static final TRiskLevel[] VALUES_ARRAY = new TRiskLevel[] { CONTROLLED, UNCONTROLLED, };

    public static final List<TRiskLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches the literal returned by toString, exactly and case sensitively, so get("controlled")
     * and get(null) both return null.
     */
    public static TRiskLevel get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TRiskLevel result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Names equal literals for both constants, so this agrees with get(String); an unknown or null
     * name returns null.
     */
    public static TRiskLevel getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TRiskLevel result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * get(0) returns CONTROLLED, get(1) returns UNCONTROLLED, and any other value returns null.
     */
    public static TRiskLevel get(int value) {
        switch (value) {
            case CONTROLLED_VALUE:
                return CONTROLLED;
            case UNCONTROLLED_VALUE:
                return UNCONTROLLED;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private TRiskLevel(int value, String name, String literal) {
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
