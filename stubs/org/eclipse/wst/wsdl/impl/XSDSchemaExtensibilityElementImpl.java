/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.XSDSchemaExtensibilityElement;
import org.eclipse.xsd.XSDSchema;

public class XSDSchemaExtensibilityElementImpl extends WSDLElementImpl implements XSDSchemaExtensibilityElement {

	private static final long serialVersionUID = 1L;

	private QName elementType = new QName("http://www.w3.org/2001/XMLSchema", "schema");
	private Boolean required;

	public XSDSchemaExtensibilityElementImpl(EClass eClass) {
		super(eClass);
	}

	public XSDSchema getSchema() {
		return (XSDSchema) get("schema");
	}

	public void setSchema(XSDSchema value) {
		set("schema", value);
	}

	public Definition getEnclosingDefinition() {
		return (Definition) get("enclosingDefinition");
	}

	public void setEnclosingDefinition(Definition value) {
		set("enclosingDefinition", value);
	}

	public void setElementType(QName value) {
		elementType = value;
	}

	public QName getElementType() {
		return elementType;
	}

	public void setRequired(Boolean value) {
		required = value;
	}

	public Boolean getRequired() {
		return required;
	}
}
