/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.ecore.EObject;

/**
 * A descriptor value given as text.
 */
public interface LiteralValue extends EObject {

	String getValue();

	void setValue(String value);
}
