/*
 * Base element holding an ordered EMF list of property entries.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;

import org.eclipse.emf.common.util.EList;

public interface TProperties extends TBaseElement {
    EList<TProperty> getProperty();
}
