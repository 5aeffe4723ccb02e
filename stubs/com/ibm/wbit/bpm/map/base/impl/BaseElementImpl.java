/*
 * Small working replacement for the mapping library's base model of the .cmt2 files (an EMF model).
 */
package com.ibm.wbit.bpm.map.base.impl;

import com.ibm.wbit.bpm.map.base.BaseElement;
import com.ibm.wbit.bpm.map.base.Descriptor;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class BaseElementImpl extends DynamicElementImpl implements BaseElement {

	public BaseElementImpl(EClass eClass) {
		super(eClass);
	}

	public EList getDescriptor() {
		return list("descriptor");
	}

	public String getUid() {
		return (String) get("uid");
	}

	public void setUid(String value) {
		set("uid", value);
	}
}
