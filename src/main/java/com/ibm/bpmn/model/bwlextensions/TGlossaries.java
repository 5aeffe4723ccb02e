/*
 * Base element that holds its glossary entries in an EMF list.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bpmn20.TBaseElement;

import org.eclipse.emf.common.util.EList;

public interface TGlossaries extends TBaseElement {
    EList<TGlossary> getGlossary();
}
