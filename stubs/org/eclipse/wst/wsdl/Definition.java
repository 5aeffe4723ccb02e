/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;

/**
 * The root of a WSDL document. Its containment features are eTypes, eMessages and ePortTypes, so
 * a port type's operation is reached by the fragment //@ePortTypes.N/@eOperations.M.
 */
public interface Definition extends WSDLElement {

	QName getQName();

	void setQName(QName value);

	String getTargetNamespace();

	void setTargetNamespace(String value);

	Types getETypes();

	void setETypes(Types value);

	Types getTypes();

	EList<Message> getEMessages();

	EList<PortType> getEPortTypes();

	void addMessage(javax.wsdl.Message message);

	void addPortType(javax.wsdl.PortType portType);

	javax.wsdl.PortType getPortType(QName name);

	javax.wsdl.Message getMessage(QName name);
}
