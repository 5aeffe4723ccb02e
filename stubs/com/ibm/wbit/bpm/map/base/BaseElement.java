/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An element of a mapping model: a uid and a list of name/value descriptors.
 */
public interface BaseElement extends EObject {

	EList getDescriptor();

	String getUid();

	void setUid(String value);
}
