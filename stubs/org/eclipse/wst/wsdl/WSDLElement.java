/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;

/**
 * Every WSDL model object is an EObject and a wsdl4j element.
 */
public interface WSDLElement extends EObject, javax.wsdl.WSDLElement {
}
