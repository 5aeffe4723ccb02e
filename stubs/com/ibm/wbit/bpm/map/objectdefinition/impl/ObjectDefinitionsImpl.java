/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition.impl;

import com.ibm.wbit.bpm.map.base.impl.BaseElementImpl;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ObjectDefinitionsImpl extends BaseElementImpl implements ObjectDefinitions {

	public ObjectDefinitionsImpl(EClass eClass) {
		super(eClass);
	}

	public EList getObjectDefinition() {
		return list("objectDefinition");
	}

	public EList getSourceElement() {
		return list("sourceElement");
	}

	public String getTimeStamp() {
		return (String) get("timeStamp");
	}

	public void setTimeStamp(String value) {
		set("timeStamp", value);
	}
}
