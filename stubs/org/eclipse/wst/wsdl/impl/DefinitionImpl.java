/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Types;

public class DefinitionImpl extends WSDLElementImpl implements Definition {

	private static final long serialVersionUID = 1L;

	public DefinitionImpl(EClass eClass) {
		super(eClass);
	}

	public QName getQName() {
		return (QName) get("qName");
	}

	public void setQName(QName value) {
		set("qName", value);
	}

	public String getTargetNamespace() {
		return (String) get("targetNamespace");
	}

	public void setTargetNamespace(String value) {
		set("targetNamespace", value);
	}

	public Types getETypes() {
		return (Types) get("eTypes");
	}

	public void setETypes(Types value) {
		set("eTypes", value);
	}

	public Types getTypes() {
		return getETypes();
	}

	public EList<Message> getEMessages() {
		return list("eMessages");
	}

	public EList<PortType> getEPortTypes() {
		return list("ePortTypes");
	}

	public void addMessage(javax.wsdl.Message message) {
		getEMessages().add((Message) message);
	}

	public void addPortType(javax.wsdl.PortType portType) {
		getEPortTypes().add((PortType) portType);
	}

	/**
	 * Searches only this definition's own port types and returns the first whose QName equals the
	 * argument, with null matching null; wsdl4j's definition also searches imported definitions.
	 */
	public javax.wsdl.PortType getPortType(QName name) {
		for (PortType portType : getEPortTypes()) {
			if (WSDLPackageImpl.same(name, portType.getQName())) {
				return portType;
			}
		}
		return null;
	}

	public javax.wsdl.Message getMessage(QName name) {
		for (Message message : getEMessages()) {
			if (WSDLPackageImpl.same(name, message.getQName())) {
				return message;
			}
		}
		return null;
	}
}
