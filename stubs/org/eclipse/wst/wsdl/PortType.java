/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import org.eclipse.emf.common.util.EList;

public interface PortType extends WSDLElement, javax.wsdl.PortType {

	EList<Operation> getEOperations();
}
