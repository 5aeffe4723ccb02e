/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition;

import org.eclipse.emf.ecore.EObject;

/**
 * A reference to an object of another EMF resource. Reading it resolves a proxy through the
 * resource set of the reference and marks the object found with an ObjectDefinitionAdapter.
 */
public interface EMFRef extends EObject {

	EObject getEObject();

	void setEObject(EObject value);
}
