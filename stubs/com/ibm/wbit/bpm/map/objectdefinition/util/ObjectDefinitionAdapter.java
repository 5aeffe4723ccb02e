/*
 * Small working replacement for the mapping library's object-definition model of the .cmt2 files (an EMF model, nsURI http:///objectdefinition.ecore).
 */
package com.ibm.wbit.bpm.map.objectdefinition.util;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Marks an object that an EMFRef resolved to, with the URI fragment the reference named.
 */
public class ObjectDefinitionAdapter extends AdapterImpl {

	private final String objectURI;

	public ObjectDefinitionAdapter(String objectURI) {
		this.objectURI = objectURI;
	}

	public String getObjectURI() {
		return objectURI;
	}

	@Override
	public boolean isAdapterForType(Object type) {
		return type == ObjectDefinitionAdapter.class;
	}
}
