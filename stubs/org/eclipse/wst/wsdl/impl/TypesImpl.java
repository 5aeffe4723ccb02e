/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Types;
import org.eclipse.wst.wsdl.XSDSchemaExtensibilityElement;

public class TypesImpl extends WSDLElementImpl implements Types {

	private static final long serialVersionUID = 1L;

	public TypesImpl(EClass eClass) {
		super(eClass);
	}

	public EList<XSDSchemaExtensibilityElement> getEExtensibilityElements() {
		return list("eExtensibilityElements");
	}

	@Override
	public List getExtensibilityElements() {
		return getEExtensibilityElements();
	}
}
