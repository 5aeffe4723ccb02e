package com.ibm.scaservice.synchronization;

import com.ibm.scaservice.synchronization.wsdl.ISynchronizationResourceResolver;
import com.ibm.scaservice.synchronization.wsdl.SynchronizationResolverAdapterFactory;
import com.ibm.scaservice.synchronization.wsdl.SynchronizationURIConverter;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Instances of this class are created in an SCA project synchronization
 * process and are used as an input in all synchronization request APIs.
 */
public class SynchronizationContext {

	/**
	 * An implementation of ISynchronizationResourceResolver for an SCA
	 * project.
	 */
	protected ISynchronizationResourceResolver _resourceResolver;

	/**
	 * Global synchronization context.
	 */
	protected GlobalSynchronizationContext _globalSynchronizationContext;

	/**
	 * If true, modified authored files should be considered.
	 */
	protected boolean _considerModifiedFiles;

	/**
	 * If true, this context may be converted to an SCA export wrapper; the shorter constructors
	 * default it to true.
	 */
	protected boolean canConvertToSCAExportWrapper;

	protected CMTSynchronizationContext _cmtContext;

	protected XSDCMTSynchronizationContext _xsdCmtContext;

	protected PreviousCMTSynchronizationContext _previousCmtContext;

	protected SCAExportSynchronizationContext _scaExportContext;

	protected WSDLSynchronizationContext _wsdlContext;

	protected XSDSynchronizationContext _xsdContext;

	protected DeleteClassSynchronizationContext _deleteClassContext;

	protected DeleteWSDLSynchronizationContext _deleteWsdlContext;

	protected PreviousXSDCMTSynchronizationContext _previousXSDCMTSynchronizationContext;

	protected DisassociateProjectSynchronizationContext disassociateProjectSynchronizationContext;
	
	protected SCAExportReevalutationSynchronizationContext scaExportReevalutationSynchronizationContext;
	
	public SynchronizationContext(GlobalSynchronizationContext globalSynchronizationContext,
			ISynchronizationResourceResolver resourceResolver) {
		// Modified authored files are ignored unless the caller asks for them.
		this(globalSynchronizationContext, resourceResolver, false);
	}

	public SynchronizationContext(GlobalSynchronizationContext globalSynchronizationContext,
			ISynchronizationResourceResolver resourceResolver, boolean considerModifiedFiles) {
		this(globalSynchronizationContext, resourceResolver, considerModifiedFiles, true);
	}
	public SynchronizationContext(GlobalSynchronizationContext globalSynchronizationContext,
			ISynchronizationResourceResolver resourceResolver, boolean considerModifiedFiles,
			boolean canConvertToSCAExportWrapper) {
		_resourceResolver = resourceResolver;
		_globalSynchronizationContext = globalSynchronizationContext;
		_considerModifiedFiles = considerModifiedFiles;
		this.canConvertToSCAExportWrapper = canConvertToSCAExportWrapper;
		// Registers this context with the global context. The resource set configured next belongs
		// to the global context, so every registered context works on the same one.
		_globalSynchronizationContext.addSynchronizationContext(this);

		// Runs on every construction. The shared resource set's URI converter is replaced, so it
		// resolves through the resolver of the most recently constructed context.
		setupResourceSet();
	}

	public boolean considerModifiedFiles() {
		return _considerModifiedFiles;
	}
	
	public boolean canConvertToSCAExportWrapper() {
		return this.canConvertToSCAExportWrapper;
	}

	/**
	 * Get the corresponding CMTSynchronizationContext.
	 * 
	 * @return The CMTSynchronizationContext instance.
	 */

	public CMTSynchronizationContext getCmtContext() {
		return _cmtContext;
	}

	/**
	 * Get the content of the previous CMT bundle version.
	 * 
	 * @return A PreviousCMTSynchronizationContext instance.
	 */

	public PreviousCMTSynchronizationContext getPreviousCmtContext() {
		return _previousCmtContext;
	}

	public XSDCMTSynchronizationContext getXsdCmtContext() {
		return _xsdCmtContext;
	}

	public SCAExportSynchronizationContext getScaExportContext() {
		return _scaExportContext;
	}

	public WSDLSynchronizationContext getWsdlContext() {
		return _wsdlContext;
	}

	public XSDSynchronizationContext getXsdContext() {
		return _xsdContext;
	}

	public DeleteClassSynchronizationContext getDeleteClassContext() {
		return _deleteClassContext;
	}

	public DeleteWSDLSynchronizationContext getDeleteWSDLContext() {
		return _deleteWsdlContext;
	}

	public PreviousXSDCMTSynchronizationContext getPreviousXSDCMTSynchronizationContext() {
		return _previousXSDCMTSynchronizationContext;
	}

	/**
	 * Get the global synchronization context.
	 * 
	 * @return The global synchronization context
	 */
	public GlobalSynchronizationContext getGlobalSynchronizationContext() {
		return _globalSynchronizationContext;
	}

	/**
	 * Get a pointer to the resource resolver for the project associated with
	 * this context.
	 * 
	 * @return An implementation of the ISynchronizationResourceResolver
	 *         interface.
	 */
	public ISynchronizationResourceResolver getSynchronizationResourceResolver() {
		return _resourceResolver;
	}
	
    public DisassociateProjectSynchronizationContext getDisassociateProjectSynchronizationContext() {
        return this.disassociateProjectSynchronizationContext;
    }
    
    public SCAExportReevalutationSynchronizationContext getSCAExportReevalutationSynchronizationContext() {
    	return this.scaExportReevalutationSynchronizationContext;
    }


	/**
	 * Call this with any object that implements SynchObject and it will
	 * return the corresponding EObject. The WSDL, XSD, CMT and SCA export
	 * contexts are asked in that order; the first non-null result is returned.
	 * 
	 * @param object
	 *            The synchronization object
	 * @return The corresponding EObject, or null if none is found.
	 */

	public EObject getEObject(SynchObject object) {
		// Sub-contexts that have not been set are skipped. A match in an earlier context hides any
		// match in a later one.
		EObject result = null;
		if (_wsdlContext != null) {
			result = _wsdlContext.getEObject(object);
		}
		if (result == null) {
			if (_xsdContext != null) {
				result = _xsdContext.getEObject(object);
			}
		}
		if (result == null) {
			if (_cmtContext != null) {
				result = _cmtContext.getEObject(object);
			}
		}
		if (result == null) {
			if (_scaExportContext != null) {
				result = _scaExportContext.getEObject(object);
			}
		}
		return result;
	}

	/**
	 * Replaces the content of the previous CMT version.
	 * 
	 * @param previousCMTSynchronizationContext
	 *            A PreviousCMTSynchronizationContext instance that represents
	 *            the content of the CMT version.
	 */
	public void retargetPreviousContent(PreviousCMTSynchronizationContext previousCMTSynchronizationContext) {
		// Same effect as the package-private setter, but open to callers outside the package. The
		// previous context is dropped without notice.
		_previousCmtContext = previousCMTSynchronizationContext;
	}

	/**
	 * Contexts never own a resource set; this always returns the global context's one.
	 */
	protected ResourceSet getResourceSet() {
		return _globalSynchronizationContext.getResourceSet();
	}

	/**
	 * Installs a URI converter and a resolver adapter factory for this context's resolver. Any
	 * converter already set by another context is overwritten.
	 */
	protected void setupResourceSet() {
		getResourceSet().setURIConverter(new SynchronizationURIConverter(_resourceResolver));
		SynchronizationResolverAdapterFactory.addResolverAdapterFactory(getResourceSet(), _resourceResolver);
	}

	/**
	 * Package-private: sub-contexts register themselves from their own constructors, as
	 * WSDLSynchronizationContext does. Each setter replaces any earlier value.
	 */
	void setCMTSynchronizationContext(CMTSynchronizationContext cmtContext) {
		_cmtContext = cmtContext;
	}

	void setPreviousCMTSynchronizationContext(PreviousCMTSynchronizationContext previousCmtContext) {
		_previousCmtContext = previousCmtContext;
	}

	void setXsdCMTSynchronizationContext(XSDCMTSynchronizationContext xsdCmtContext) {
		_xsdCmtContext = xsdCmtContext;
	}

	void setSCAExportSynchronizationContext(SCAExportSynchronizationContext scaExportContext) {
		_scaExportContext = scaExportContext;
	}

	void setWSDLSynchronizationContext(WSDLSynchronizationContext wsdlContext) {
		_wsdlContext = wsdlContext;
	}

	void setXSDSynchronizationContext(XSDSynchronizationContext xsdContext) {
		_xsdContext = xsdContext;
	}

	void setDeleteClassSynchronizationContext(DeleteClassSynchronizationContext deleteClassContext) {
		_deleteClassContext = deleteClassContext;
	}

	void setDeleteWSDLSynchronizationContext(DeleteWSDLSynchronizationContext deleteWsdlContext) {
		_deleteWsdlContext = deleteWsdlContext;
	}

	void setPreviousXSDCMTSynchronizationContext(
			PreviousXSDCMTSynchronizationContext previousXSDCMTSynchronizationContext) {
		_previousXSDCMTSynchronizationContext = previousXSDCMTSynchronizationContext;
	}

	void setDisassociateProjectSynchronizationContext(DisassociateProjectSynchronizationContext disassociateProjectSynchronizationContext) {
	    this.disassociateProjectSynchronizationContext = disassociateProjectSynchronizationContext;
	}
	
	void setSCAExportReevalutationSynchronizationContext(SCAExportReevalutationSynchronizationContext scaExportReevalutationSynchronizationContext) {
		this.scaExportReevalutationSynchronizationContext = scaExportReevalutationSynchronizationContext;
	}
}
