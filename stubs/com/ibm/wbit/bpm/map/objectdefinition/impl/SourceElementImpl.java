/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition.impl;

import com.ibm.wbit.bpm.map.base.impl.BaseElementImpl;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class SourceElementImpl extends BaseElementImpl implements SourceElement {

	public SourceElementImpl(EClass eClass) {
		super(eClass);
	}

	public String getParentID() {
		return (String) get("parentID");
	}

	public void setParentID(String value) {
		set("parentID", value);
	}

	public EList getTargetDefinition() {
		return list("targetDefinition");
	}
}
