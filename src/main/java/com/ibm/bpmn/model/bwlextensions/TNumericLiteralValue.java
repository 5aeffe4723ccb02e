/*
 * Property value carrying a numeric literal kept as a string.
 */
package com.ibm.bpmn.model.bwlextensions;

public interface TNumericLiteralValue extends TPropertyValue {
    String getValue();

    void setValue(String value);
}
