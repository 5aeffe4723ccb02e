/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base.impl;

import com.ibm.wbit.bpm.map.base.Descriptor;
import com.ibm.wbit.bpm.map.base.LiteralValue;

import org.eclipse.emf.ecore.EClass;

public class DescriptorImpl extends DynamicElementImpl implements Descriptor {

	public DescriptorImpl(EClass eClass) {
		super(eClass);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public LiteralValue getValue() {
		return (LiteralValue) get("value");
	}

	public void setValue(LiteralValue value) {
		set("value", value);
	}
}
