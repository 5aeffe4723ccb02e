/*
 * Property value carrying a single free-text string.
 */
package com.ibm.bpmn.model.bwlextensions;

public interface TStringLiteralValue extends TPropertyValue {
    String getValue();

    void setValue(String value);
}
