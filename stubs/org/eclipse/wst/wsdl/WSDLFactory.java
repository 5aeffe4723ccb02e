/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.wst.wsdl.impl.WSDLPackageImpl;

public interface WSDLFactory extends EFactory {

	WSDLFactory eINSTANCE = (WSDLFactory) WSDLPackageImpl.init().getEFactoryInstance();

	Definition createDefinition();

	Types createTypes();

	XSDSchemaExtensibilityElement createXSDSchemaExtensibilityElement();

	PortType createPortType();

	Operation createOperation();

	Input createInput();

	Output createOutput();

	Message createMessage();

	Part createPart();
}
