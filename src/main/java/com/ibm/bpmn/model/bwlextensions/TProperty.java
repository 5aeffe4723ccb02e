/*
 * Property entry that pairs an optional enumerated name with one value; getPropertyValueGroup
 * returns a FeatureMap for the value group next to the typed value getter and setter.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;

import org.eclipse.emf.ecore.util.FeatureMap;

public interface TProperty extends TBaseElement {
    TPropertyName getPropertyName();

    void setPropertyName(TPropertyName value);

    void unsetPropertyName();

    boolean isSetPropertyName();

    FeatureMap getPropertyValueGroup();

    TPropertyValue getPropertyValue();

    void setPropertyValue(TPropertyValue value);
}
