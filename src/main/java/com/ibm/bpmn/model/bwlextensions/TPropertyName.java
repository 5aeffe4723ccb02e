/*
 * Enumerates the thirteen property kinds a property entry can name, as an EMF Enumerator in which
 * each constant carries an integer code from 0 to 12, a name and a literal that is the same
 * string. Static lookups turn a literal, a name or a code back into a constant, and each returns
 * null rather than throwing when nothing matches, so callers must handle a missing result.
 */
package com.ibm.bpmn.model.bwlextensions;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum TPropertyName implements Enumerator {
    CUSTOMERS(0, "customers", "customers"),
    BUSINESS_OWNERS(1, "businessOwners", "businessOwners"),
    SUPPLIERS(2, "suppliers", "suppliers"),
    EXPERTS(3, "experts", "experts"),
    SYSTEMS(4, "systems", "systems"),
    COST(5, "cost", "cost"),
    RISK(6, "risk", "risk"),
    PROBLEMS(7, "problems", "problems"),
    VALUE_ADD(8, "valueAdd", "valueAdd"),
    CYCLE_TIME(9, "cycleTime", "cycleTime"),
    COLOR(10, "color", "color"),
    INPUTS(11, "inputs", "inputs"),
    OUTPUTS(12, "outputs", "outputs");

    public static final int CUSTOMERS_VALUE = 0;
    public static final int BUSINESS_OWNERS_VALUE = 1;
    public static final int SUPPLIERS_VALUE = 2;
    public static final int EXPERTS_VALUE = 3;
    public static final int SYSTEMS_VALUE = 4;
    public static final int COST_VALUE = 5;
    public static final int RISK_VALUE = 6;
    public static final int PROBLEMS_VALUE = 7;
    public static final int VALUE_ADD_VALUE = 8;
    public static final int CYCLE_TIME_VALUE = 9;
    public static final int COLOR_VALUE = 10;
    public static final int INPUTS_VALUE = 11;
    public static final int OUTPUTS_VALUE = 12;

    /**
     * Listed in code order, so VALUES_ARRAY[i].getValue() equals i for every index; a new constant
     * needs an entry here and a case in get(int).
     */
    private static final TPropertyName[] VALUES_ARRAY = new TPropertyName[] { CUSTOMERS, BUSINESS_OWNERS, SUPPLIERS,
            EXPERTS, SYSTEMS, COST, RISK, PROBLEMS, VALUE_ADD, CYCLE_TIME, COLOR, INPUTS, OUTPUTS, };

    /**
     * Unmodifiable view of the array, so callers can iterate the constants but cannot add or
     * remove them.
     */
    public static final List<TPropertyName> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Case-sensitive linear scan that compares each literal via toString, so "cycleTime" returns
     * CYCLE_TIME while "CycleTime", an unknown word or null returns null.
     */
    public static TPropertyName get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TPropertyName result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Because each constant's name equals its literal, this gives the same result as get(String)
     * for any input.
     */
    public static TPropertyName getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            TPropertyName result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Maps a code through the switch: 9 gives CYCLE_TIME, while 13 or any negative value matches
     * no case and returns null.
     */
    public static TPropertyName get(int value) {
        switch (value) {
            case CUSTOMERS_VALUE:
                return CUSTOMERS;
            case BUSINESS_OWNERS_VALUE:
                return BUSINESS_OWNERS;
            case SUPPLIERS_VALUE:
                return SUPPLIERS;
            case EXPERTS_VALUE:
                return EXPERTS;
            case SYSTEMS_VALUE:
                return SYSTEMS;
            case COST_VALUE:
                return COST;
            case RISK_VALUE:
                return RISK;
            case PROBLEMS_VALUE:
                return PROBLEMS;
            case VALUE_ADD_VALUE:
                return VALUE_ADD;
            case CYCLE_TIME_VALUE:
                return CYCLE_TIME;
            case COLOR_VALUE:
                return COLOR;
            case INPUTS_VALUE:
                return INPUTS;
            case OUTPUTS_VALUE:
                return OUTPUTS;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    /**
     * Every constant passes the same string as name and literal, which keeps the two string
     * lookups interchangeable.
     */
    private TPropertyName(int value, String name, String literal) {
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

    /**
     * Returning the literal lets get(x.toString()) give back x for each constant.
     */
    @Override
    public String toString() {
        return literal;
    }
}
