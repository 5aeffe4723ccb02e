/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

public interface Operation extends WSDLElement, javax.wsdl.Operation {

	Input getEInput();

	void setEInput(Input value);

	Output getEOutput();

	void setEOutput(Output value);
}
