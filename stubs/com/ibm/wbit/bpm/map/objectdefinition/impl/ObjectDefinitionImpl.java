/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition.impl;

import com.ibm.wbit.bpm.map.base.impl.BaseElementImpl;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ObjectDefinitionImpl extends BaseElementImpl implements ObjectDefinition {

	public ObjectDefinitionImpl(EClass eClass) {
		super(eClass);
	}

	public EList getObjectDefinition() {
		return list("objectDefinition");
	}

	public EList getDirectSourceLink() {
		return list("directSourceLink");
	}

	public EMFRef getObjectReference() {
		return (EMFRef) get("objectReference");
	}

	public void setObjectReference(EMFRef value) {
		set("objectReference", value);
	}

	public String getType() {
		return (String) get("type");
	}

	public void setType(String value) {
		set("type", value);
	}

	public boolean isSource() {
		return Boolean.TRUE.equals(get("source"));
	}

	public void setSource(boolean value) {
		set("source", value);
	}
}
