/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl.internal.util;

/**
 * An adapter of a resource set that tells where an imported WSDL document lies.
 */
public interface WSDLModelLocator {

	String resolveURI(String baseLocation, String publicId, String systemId);
}
