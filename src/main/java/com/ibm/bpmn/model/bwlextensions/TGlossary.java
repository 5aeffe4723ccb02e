/*
 * Glossary entry with a name and a description; its type is optional, and unsetType and isSetType
 * manage whether one is present.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;

public interface TGlossary extends TBaseElement {
    TGlossaryType getType();

    void setType(TGlossaryType value);

    void unsetType();

    boolean isSetType();

    String getName();

    void setName(String value);

    String getDescription();

    void setDescription(String value);
}
