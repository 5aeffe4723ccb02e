/*
 * Property value holding an optional risk level, with unset and is-set accessors.
 */
package com.ibm.bpmn.model.bwlextensions;

public interface TRisk extends TPropertyValue {
    TRiskLevel getLevel();

    void setLevel(TRiskLevel value);

    void unsetLevel();

    boolean isSetLevel();
}
