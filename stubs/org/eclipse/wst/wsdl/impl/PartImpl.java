/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.xsd.XSDElementDeclaration;

public class PartImpl extends WSDLElementImpl implements Part {

	private static final long serialVersionUID = 1L;

	public PartImpl(EClass eClass) {
		super(eClass);
	}

	public XSDElementDeclaration getElementDeclaration() {
		return (XSDElementDeclaration) get("elementDeclaration");
	}

	public void setElementDeclaration(XSDElementDeclaration value) {
		set("elementDeclaration", value);
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setElementName(QName value) {
		set("elementName", value);
	}

	public QName getElementName() {
		return (QName) get("elementName");
	}

	public void setTypeName(QName value) {
		set("typeName", value);
	}

	public QName getTypeName() {
		return (QName) get("typeName");
	}
}
