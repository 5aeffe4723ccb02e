/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

public interface Output extends WSDLElement, javax.wsdl.Output {

	Message getEMessage();

	void setEMessage(Message value);
}
