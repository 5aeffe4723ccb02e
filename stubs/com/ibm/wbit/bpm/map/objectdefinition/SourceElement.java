/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElement;

import org.eclipse.emf.common.util.EList;

/**
 * A source object; targetDefinition holds the definitions that link to it.
 */
public interface SourceElement extends BaseElement {

	String getParentID();

	void setParentID(String value);

	EList getTargetDefinition();
}
