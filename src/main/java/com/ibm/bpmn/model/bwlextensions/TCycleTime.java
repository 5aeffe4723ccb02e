/*
 * Property value holding a time string plus an optional unit, whose presence is managed through
 * unsetUnit and isSetUnit.
 */
package com.ibm.bpmn.model.bwlextensions;

public interface TCycleTime extends TPropertyValue {
    TTimeUnit getUnit();

    void setUnit(TTimeUnit value);

    void unsetUnit();

    boolean isSetUnit();

    String getValue();

    void setValue(String value);
}
