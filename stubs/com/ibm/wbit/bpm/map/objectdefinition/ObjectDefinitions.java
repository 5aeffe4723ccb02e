/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElement;

import org.eclipse.emf.common.util.EList;

/**
 * The root of a .cmt2 file: its object definitions and the source elements they link to.
 */
public interface ObjectDefinitions extends BaseElement {

	EList getObjectDefinition();

	EList getSourceElement();

	String getTimeStamp();

	void setTimeStamp(String value);
}
