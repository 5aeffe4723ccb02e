/*
 * Holds the resource URI and a process deletion flag for a WSDL deletion, and registers itself
 * with the given SynchronizationContext on construction. load calls init, which returns at once
 * when _initialized is true.
 */
package com.ibm.scaservice.synchronization;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDSchema;

public class DeleteWSDLSynchronizationContext {
	protected SynchronizationContext _synchronizationContext;
	protected URI _resourceURI;
	protected boolean deleteProcess;
	protected boolean _initialized = false;
	protected List<XSDSchema> _schemas;
	
	public DeleteWSDLSynchronizationContext(SynchronizationContext synchronizationContext, URI resourceURI, boolean deleteProcess) {
		_synchronizationContext = synchronizationContext;
		_resourceURI = resourceURI;
		this.deleteProcess = deleteProcess;
		
		synchronizationContext.setDeleteWSDLSynchronizationContext(this);
	}
	
	public URI getResourceURI() {
		return _resourceURI;
	}
	
	public void load() {
		init();
	}
	
	protected void init() {
		if (_initialized) return;
	}
	
	/**
	 * The resource set is taken from the context each time rather than stored here.
	 */
	protected ResourceSet getResourceSet() {
		return _synchronizationContext.getResourceSet();
	}
	
	public boolean getDeleteProcess(){
		return deleteProcess;
	}
}
