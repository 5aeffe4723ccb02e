/*
 * Reference-valued property that adds optional severity and frequency levels, each with its own
 * unset and is-set accessors.
 */
package com.ibm.bpmn.model.bwlextensions;

public interface TProblem extends TReferenceValue {
    TLevel getSeverity();

    void setSeverity(TLevel value);

    void unsetSeverity();

    boolean isSetSeverity();

    TLevel getFrequency();

    void setFrequency(TLevel value);

    void unsetFrequency();

    boolean isSetFrequency();
}
