/*
 * Holds the resource URI and two deletion flags for a class deletion, and registers itself with
 * the given SynchronizationContext as soon as it is constructed. load calls init, which returns at
 * once when _initialized is true.
 */
package com.ibm.scaservice.synchronization;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.xsd.XSDSchema;

public class DeleteClassSynchronizationContext {
	protected SynchronizationContext _synchronizationContext;
	protected URI _resourceURI;
	protected boolean deleteCmtArtifact= false;
	protected boolean deleteTWClass = false;
	protected boolean _initialized = false;
	protected List<XSDSchema> _schemas;
	
	public DeleteClassSynchronizationContext(SynchronizationContext synchronizationContext, URI resourceURI, boolean deleteCmtArtifact, boolean deleteTWClass) {
		_synchronizationContext = synchronizationContext;
		_resourceURI = resourceURI;
		this.deleteCmtArtifact = deleteCmtArtifact;
		this.deleteTWClass = deleteTWClass;
		
		// Registering in the constructor means creating the object is enough to make it known to
		// the context.
		synchronizationContext.setDeleteClassSynchronizationContext(this);
	}
	public boolean getDeleteCmtArtifact() {
		return this.deleteCmtArtifact;
	}
	public boolean getDeleteTWClass() {
		return this.deleteTWClass;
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
}
