/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.ecore.EObject;

/**
 * A named value attached to a mapping element.
 */
public interface Descriptor extends EObject {

	String getName();

	void setName(String value);

	LiteralValue getValue();

	void setValue(LiteralValue value);
}
