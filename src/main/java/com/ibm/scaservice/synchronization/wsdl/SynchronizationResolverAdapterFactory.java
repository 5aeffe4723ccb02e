/*
 * Attaches a resolver adapter to resource sets for WSDL model location and XSD schema location.
 * The adapter delegates to a caller-supplied ISynchronizationResourceResolver.
 */
package com.ibm.scaservice.synchronization.wsdl;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.wst.wsdl.internal.util.WSDLModelLocator;
import org.eclipse.xsd.util.XSDSchemaLocationResolver;

public class SynchronizationResolverAdapterFactory extends AdapterFactoryImpl {
	protected ISynchronizationResourceResolver _resourceResolver = null;
	protected Adapter _resolverAdapter = null;

	public SynchronizationResolverAdapterFactory(ISynchronizationResourceResolver resourceResolver) {
		super();
		_resourceResolver = resourceResolver;
	}

	/**
	 * Created lazily, then the same adapter instance is returned for every target and type.
	 */
	public Adapter getResolverAdapter() {
		if (_resolverAdapter == null) {
			_resolverAdapter = new SynchronzationResolverAdapter(_resourceResolver);
		}
		return _resolverAdapter;
	}
	
	/**
	 * Answers only for the WSDL locator and XSD schema location resolver types.
	 */
	public boolean isFactoryForType(Object type) {
		return type == WSDLModelLocator.class || type == XSDSchemaLocationResolver.class;
	}
	
	public Adapter adaptNew(Notifier target, Object type) {
		return getResolverAdapter();
	}
	
	/**
	 * Adds at most one factory of this class per resource set. If one is already present, the
	 * given resolver is ignored and the existing factory's resolver stays in effect.
	 */
	public static void addResolverAdapterFactory(ResourceSet resourceSet, ISynchronizationResourceResolver resourceResolver) {
		boolean found = false;
		for (AdapterFactory factory : resourceSet.getAdapterFactories()) {
			if (factory instanceof SynchronizationResolverAdapterFactory) {
				found = true;
				break;
			}
		}
		if (found == false) {
			resourceSet.getAdapterFactories().add(new SynchronizationResolverAdapterFactory(resourceResolver));
		}
	}
}
