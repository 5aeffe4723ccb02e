/*
 * Defines yes and no as an EMF enumerator in which each constant has a fixed int value, name and
 * literal. Static lookups find a constant by literal, by name or by value, and
 * BWLExtensionsPackageImpl adds the TOption EEnum literals from VALUES in this order.
 */
package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A yes or no answer. The first constant is the attribute default.
 */
public enum TOption implements Enumerator {
    YES(0, "Yes", "Yes"),
    NO(1, "No", "No");

    /**
     * Case labels of get(int); they equal the values passed to the constructors.
     */
    public static final int YES_VALUE = 0;
    public static final int NO_VALUE = 1;

    /**
     * Declaration order, scanned front to back by both string lookups.
     */
    private static final TOption[] VALUES_ARRAY = new TOption[] { YES, NO, };

    public static final List<TOption> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Uses toString, which returns the literal. Matching is exact and case sensitive, so
     * get("yes") and get(null) both return null.
     */
    public static TOption get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TOption result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Names equal literals for both constants, so this finds the same constant as get(String).
     */
    public static TOption getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TOption result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * get(0) returns YES, get(1) returns NO, and anything else returns null.
     */
    public static TOption get(int value) {
        switch (value) {
            case YES_VALUE:
                return YES;
            case NO_VALUE:
                return NO;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private TOption(int value, String name, String literal) {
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
