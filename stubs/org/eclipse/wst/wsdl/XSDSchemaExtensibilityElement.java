/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import javax.wsdl.extensions.ExtensibilityElement;

import org.eclipse.xsd.XSDSchema;

/**
 * An inline schema of the types section.
 */
public interface XSDSchemaExtensibilityElement extends WSDLElement, ExtensibilityElement {

	XSDSchema getSchema();

	void setSchema(XSDSchema value);

	Definition getEnclosingDefinition();

	void setEnclosingDefinition(Definition value);
}
