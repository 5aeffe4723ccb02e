/*
 * Property value holding an optional TOption read through getHasValue, with unset and is-set
 * accessors.
 */
package com.ibm.bpmn.model.bwlextensions;

public interface TValueAdd extends TPropertyValue {
    TOption getHasValue();

    void setHasValue(TOption value);

    void unsetHasValue();

    boolean isSetHasValue();
}
