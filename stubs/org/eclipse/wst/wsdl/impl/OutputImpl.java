/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Message;

public class OutputImpl extends WSDLElementImpl implements Output {

	private static final long serialVersionUID = 1L;

	public OutputImpl(EClass eClass) {
		super(eClass);
	}

	public Message getEMessage() {
		return (Message) get("eMessage");
	}

	public void setEMessage(Message value) {
		set("eMessage", value);
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setMessage(javax.wsdl.Message value) {
		setEMessage((Message) value);
	}

	public javax.wsdl.Message getMessage() {
		return getEMessage();
	}
}
