/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base.impl;

import com.ibm.wbit.bpm.map.base.LiteralValue;

import org.eclipse.emf.ecore.EClass;

public class LiteralValueImpl extends DynamicElementImpl implements LiteralValue {

	public LiteralValueImpl(EClass eClass) {
		super(eClass);
	}

	public String getValue() {
		return (String) get("value");
	}

	public void setValue(String value) {
		set("value", value);
	}
}
