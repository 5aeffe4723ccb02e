/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElement;

import org.eclipse.emf.common.util.EList;

/**
 * Describes one object of another model (reached through its object reference), with nested
 * definitions and links to the source elements it was made from.
 */
public interface ObjectDefinition extends BaseElement {

	EList getObjectDefinition();

	EList getDirectSourceLink();

	EMFRef getObjectReference();

	void setObjectReference(EMFRef value);

	String getType();

	void setType(String value);

	boolean isSource();

	void setSource(boolean value);
}
