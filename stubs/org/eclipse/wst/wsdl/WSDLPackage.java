/*
 * Small working replacement for the Eclipse WST WSDL model: WSDL 1.1 documents as EMF objects that also implement the wsdl4j javax.wsdl interfaces.
 */
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.wst.wsdl.impl.WSDLPackageImpl;

public interface WSDLPackage extends EPackage {

	String eNS_URI = "http://www.eclipse.org/wsdl/2003/WSDL";

	WSDLPackage eINSTANCE = WSDLPackageImpl.init();
}
