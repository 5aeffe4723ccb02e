/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import org.eclipse.xsd.XSDElementDeclaration;

public interface Part extends WSDLElement, javax.wsdl.Part {

	/**
	 * The global element of the inline or imported schemas that the part's element attribute names.
	 */
	XSDElementDeclaration getElementDeclaration();

	void setElementDeclaration(XSDElementDeclaration value);
}
