/*
 * Bridges the WSDL model locator and XSD schema location resolver interfaces to an
 * ISynchronizationResourceResolver, so one adapter serves both kinds of lookup. The adapter
 * factory in this package attaches it to resource sets.
 */
package com.ibm.scaservice.synchronization.wsdl;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.wst.wsdl.internal.util.WSDLModelLocator;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDSchemaLocationResolver;

public class SynchronzationResolverAdapter extends AdapterImpl 
	implements WSDLModelLocator, XSDSchemaLocationResolver {

	protected ISynchronizationResourceResolver _resourceResolver = null;
	
	public SynchronzationResolverAdapter(ISynchronizationResourceResolver resourceResolver) {		
		_resourceResolver = resourceResolver;
	}
	
	/*
	 * @see org.eclipse.wst.wsdl.internal.util.WSDLModelLocator#resolveURI(java.lang.String, java.lang.String, java.lang.String)
	 */
	public String resolveURI(String baseLocation, String publicId, String systemId) {
		return _resourceResolver.resolveURI(baseLocation, publicId, systemId);
	}

	/*
	 * @see org.eclipse.xsd.util.XSDSchemaLocationResolver#resolveSchemaLocation(org.eclipse.xsd.XSDSchema, java.lang.String, java.lang.String)
	 */
	public String resolveSchemaLocation(XSDSchema xsdSchema, String namespaceURI, String schemaLocationURI) {
		// The schema must belong to a resource, because its resource URI becomes the base location
		// for resolving the relative schema location.
		String baseLocation =  xsdSchema.eResource().getURI().toString();
		return _resourceResolver.resolveSchemaLocation(baseLocation, namespaceURI, schemaLocationURI);
	}

	/*
	 * @see org.eclipse.emf.common.notify.Adapter#isAdapterForType(java.lang.Object)
	 */
	public boolean isAdapterForType(Object type) {
		// Matches the factory's isFactoryForType, so adapter lookups for either interface find
		// this same adapter.
		return type == WSDLModelLocator.class || type == XSDSchemaLocationResolver.class;
	}

}
