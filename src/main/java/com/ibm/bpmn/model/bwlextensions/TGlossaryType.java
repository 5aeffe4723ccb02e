/*
 * Enumerates the five glossary kinds as an EMF Enumerator, each constant carrying an integer code,
 * a name and a literal that is the same string. Static lookups turn a literal, a name or a code
 * back into a constant and return null rather than throwing when nothing matches, so callers must
 * check the result.
 */
package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum TGlossaryType implements Enumerator {
    INPUT_OUPUT(0, "InputOuput", "InputOuput"),
    ACTOR(1, "Actor", "Actor"),
    SYSTEM(2, "System", "System"),
    PROBLEM(3, "Problem", "Problem"),
    CUSTOMER_SUPPLIER(4, "CustomerSupplier", "CustomerSupplier");

    public static final int INPUT_OUPUT_VALUE = 0;
    public static final int ACTOR_VALUE = 1;
    public static final int SYSTEM_VALUE = 2;
    public static final int PROBLEM_VALUE = 3;
    public static final int CUSTOMER_SUPPLIER_VALUE = 4;

    /**
     * Listed in code order, so VALUES_ARRAY[i].getValue() equals i for every index, and the
     * lookups scan in this order.
     */
    private static final TGlossaryType[] VALUES_ARRAY = new TGlossaryType[] { INPUT_OUPUT, ACTOR, SYSTEM, PROBLEM,
            CUSTOMER_SUPPLIER, };

    /**
     * Unmodifiable view of the array; callers can iterate the constants, but adding or removing
     * entries throws UnsupportedOperationException.
     */
    public static final List<TGlossaryType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive linear scan that compares against toString, which returns the literal, so
     * "Actor" gives ACTOR while "actor" or null gives null.
     */
    public static TGlossaryType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TGlossaryType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Because each constant's name equals its literal, this returns the same result as get(String)
     * for any input.
     */
    public static TGlossaryType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TGlossaryType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Switches on the code constants, so 4 gives CUSTOMER_SUPPLIER and any value outside 0 to 4
     * falls through to null.
     */
    public static TGlossaryType get(int value) {
        switch (value) {
            case INPUT_OUPUT_VALUE:
                return INPUT_OUPUT;
            case ACTOR_VALUE:
                return ACTOR;
            case SYSTEM_VALUE:
                return SYSTEM;
            case PROBLEM_VALUE:
                return PROBLEM;
            case CUSTOMER_SUPPLIER_VALUE:
                return CUSTOMER_SUPPLIER;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private TGlossaryType(int value, String name, String literal) {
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
