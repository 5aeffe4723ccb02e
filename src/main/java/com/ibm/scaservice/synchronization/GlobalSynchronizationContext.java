/*
 * Holds the state shared by one synchronization run over a versioning context: the list of
 * per-file SynchronizationContext objects, five maps of pending requests (create or update for
 * classes, processes and BPDs, delete for processes and classes), and caches for CMT regeneration,
 * array wrappers, namespace bindings and an EMF ResourceSet. The constructor loads every TWClass
 * reference in the versioning context and builds one XMLTypeDescriptorContext from them. Callers
 * register work through the add methods and read it back through the getters, which hand out the
 * live collections, so a change made through one holder is seen by every other.
 */
package com.ibm.scaservice.synchronization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.ClassArtifactReference;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.core.xml.schema.imp.XSImporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class GlobalSynchronizationContext{
	protected VersioningContext _versioningContext;
	protected List<SynchronizationContext> _synchronizationContexts;
	/**
	 * Keyed by the class object itself, so there is at most one pending class request per TWClass;
	 * a later addClassRequest for the same key replaces the earlier entry.
	 */
	protected Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> _classRequests;
	protected Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> _processRequests;
	protected Map<BPDTransferDataHelper, SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>> _BPDRequests;
	/**
	 * Delete requests are kept apart from the update maps above, so the same process or class can
	 * be in both an update map and a delete map at once.
	 */
	protected Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> _processDeleteRequests;
	protected Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> _classDeleteRequests;
	protected XMLTypeDescriptorContext _typeDescriptorContext;
	/**
	 * This field and the five below start null and are created only by their getters, so subclass
	 * code reading the field directly may see null.
	 */
	protected Map<TWClass, ArrayWrapperInfo> mapOfArrayWrapperClasses;
	protected Map<String, Artifact> mapOfCMTFileNameToCMTArtifact;
	protected Map<String, CMTRegenerationInformation> mapOfCMTRegenerationInformation;
	protected ResourceSet _resourceSet;
	protected XSImporter.ContextForRepeatedImports contextForRepeatedImports;
	protected Map<String, String> namespaceBindings; //<interface_name, namespace>
	
	//Keeps information about generated objects (XSDs, PortTypes and Operations) for one cmt file.  This
	//information is used to regenerate these objects.
	public static class CMTRegenerationInformation{
		//Will contain one entry for every complextype and element in the cmt for an interface or business object
		private Map<EObject, TWClass> classForXsdNamedComponent;
		
		//Will contain one entry for every class in the cmt file for an interface or business object
		private Map<EObject, TWClass> classForEObject;
		
		//Contains one entry for every hidden array
		private Map<EObject, EObject> hiddenArrayAndTheirHostingTypes;
		
		/**
		 * Stores the three maps as passed, and the getters return those same objects, so changes
		 * made by the builder or by a reader are shared.
		 */
		public CMTRegenerationInformation(Map<EObject, TWClass> classForXsdNamedComponent, Map<EObject, TWClass> classForEObject, Map<EObject, EObject> hiddenArrayAndTheirHostingTypes){
			this.classForXsdNamedComponent = classForXsdNamedComponent;
			this.classForEObject = classForEObject;
			this.hiddenArrayAndTheirHostingTypes = hiddenArrayAndTheirHostingTypes;
		}

		public Map<EObject, TWClass> getClassForXsdNamedComponent() {
			return classForXsdNamedComponent;
		}

		public Map<EObject, TWClass> getClassForEObject() {
			return classForEObject;
		}

		public Map<EObject, EObject> getHiddenArrayAndTheirHostingTypes() {
			return hiddenArrayAndTheirHostingTypes;
		}
	}
	
	/**
	 * Records which CMT file a wrapper class came from; the reclassified flag starts false and
	 * changes only through setReclassified.
	 */
	public static class ArrayWrapperInfo{
		private boolean reclassified;
		private String cmtFileName;
		
		public ArrayWrapperInfo(String cmtFileName){
			this.cmtFileName = cmtFileName;
			this.reclassified = false;
		}

		public boolean isReclassified() {
			return reclassified;
		}

		public void setReclassified(boolean reclassified) {
			this.reclassified = reclassified;
		}

		public String getCmtFileName() {
			return cmtFileName;
		}
	}
	
	public GlobalSynchronizationContext(VersioningContext versioningContext){
		_versioningContext = versioningContext;
		_synchronizationContexts = new ArrayList<SynchronizationContext>();
		_classRequests = new HashMap<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>>();
		_processRequests = new HashMap<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>>();
		_BPDRequests = new HashMap<BPDTransferDataHelper, SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>>();
		_processDeleteRequests = new HashMap<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>>();
		_classDeleteRequests = new HashMap<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>>();
		
        try {
	        // Collects every TWClass reference in the versioning context and loads each one, so
	        // allClasses holds one entry per reference, in the order the references are returned.
	        Collection<Reference<POType.TWClass>> classRefs = ReferenceHelper.getReferencesByType(versioningContext, POType.TWClass);
	        List<TWClass> allClasses = CollectionsFactory.newArrayList();
	        for(Reference<POType.TWClass> classRef: classRefs){
	        	allClasses.add(TWClassFactory.getInstance().findByPrimaryKey(versioningContext, classRef, false));
	        }
			// Built once here from the full class list; getTypeDescriptorContext only returns this
			// instance and never rebuilds it.
			_typeDescriptorContext = new XMLTypeDescriptorContext(versioningContext, allClasses);
		} catch (AlraNoException e) {
			// Rethrown unchecked so the constructor need not declare AlraNoException; one
			// failed lookup aborts the whole construction.
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	
	public XMLTypeDescriptorContext getTypeDescriptorContext() {
		return _typeDescriptorContext;
	}
	
	public VersioningContext getVersioningContext() {
		return _versioningContext;
	}
	
	/**
	 * Returns the live list, so a caller can add or remove contexts without going through
	 * addSynchronizationContext.
	 */
	public List<SynchronizationContext> getSynchronizationContexts(){
		return _synchronizationContexts;
	}
	
	/**
	 * List.remove uses equals and drops only the first match; if the context is not present the
	 * list is left unchanged.
	 */
	public void RemoveSynchronizationContexts(SynchronizationContext synchronizationContext){
		_synchronizationContexts.remove(synchronizationContext);
	}
	
	public Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> getClassRequests(){
		return _classRequests;
	}
	
	public Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> getProcessRequests(){
		return _processRequests;
	}	
	public Map<BPDTransferDataHelper, SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>> getBPDRequests(){
		return _BPDRequests;
	}
	

	public Map<TWProcess, SynchronizationRequest<TWProcess, ProcessArtifactReference>> getProcessDeleteRequests() {
		return _processDeleteRequests;
	}

	public Map<TWClass, SynchronizationRequest<TWClass, ClassArtifactReference>> getClassDeleteRequests() {
		return _classDeleteRequests;
	}

	/**
	 * Package-private, so only code in this package can register a context through this method.
	 */
	void addSynchronizationContext(SynchronizationContext synchronizationContext){
		_synchronizationContexts.add(synchronizationContext);
	}
	
	/**
	 * Wraps the five arguments in a SynchronizationRequest and puts it under clazz; for example,
	 * two calls with the same clazz leave one entry holding the second call's references.
	 */
	public void addClassRequest(TWClass clazz, ClassArtifactReference primaryArtifactReference, ClassArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject){
		SynchronizationRequest<TWClass, ClassArtifactReference> newReferences = new SynchronizationRequest<TWClass, ClassArtifactReference>(clazz, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
		_classRequests.put(clazz, newReferences);
	}

	public void addProcessRequest(TWProcess process, ProcessArtifactReference primaryArtifactReference, ProcessArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject){
		SynchronizationRequest<TWProcess, ProcessArtifactReference> newReferences = new SynchronizationRequest<TWProcess, ProcessArtifactReference>(process, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
		_processRequests.put(process, newReferences);
	}
	public void addBPDRequest(BPDTransferDataHelper bpd, BPDArtifactReference primaryArtifactReference, BPDArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject){
		SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference> newReferences = new SynchronizationRequest<BPDTransferDataHelper, BPDArtifactReference>(bpd, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
		_BPDRequests.put(bpd, newReferences);
	}

	/**
	 * Same replacement rule as the update maps: a second delete request for the same process
	 * overwrites the first.
	 */
	public void addProcessDeleteRequest(TWProcess process, ProcessArtifactReference primaryArtifactReference, ProcessArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject) {
		SynchronizationRequest<TWProcess, ProcessArtifactReference> newReferences = new SynchronizationRequest<TWProcess, ProcessArtifactReference>(process, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
		_processDeleteRequests.put(process, newReferences);
		
	}

	public void addClassDeleteRequest(TWClass clazz, ClassArtifactReference primaryArtifactReference, ClassArtifactReference cmtArtifactReference, Artifact cmtArtifact, EObject correspondingWIDObject) {
		SynchronizationRequest<TWClass, ClassArtifactReference> newReferences = new SynchronizationRequest<TWClass, ClassArtifactReference>(clazz, primaryArtifactReference, cmtArtifactReference, cmtArtifact, correspondingWIDObject);
		_classDeleteRequests.put(clazz, newReferences);
		
	}
	
	/**
	 * Falls back to the XSImporter default on first use; setting null through the setter makes the
	 * next get fetch the default again.
	 */
	public XSImporter.ContextForRepeatedImports getContextForRepeatedImports(){
		if(this.contextForRepeatedImports == null){
			this.contextForRepeatedImports = XSImporter.getDefaultContextForRepeatedImports();
		}
		return this.contextForRepeatedImports;
	}
	
	public void setContextForRepeatedImports(XSImporter.ContextForRepeatedImports contextForRepeatedImport){
		this.contextForRepeatedImports = contextForRepeatedImport;
	}

	public Map<String, String> getNamespaceBindings(){
		// Created on demand, so a caller always gets a map; after setNamespaceBindings(null) the
		// next get starts a new empty map and earlier bindings are lost.
		if(this.namespaceBindings == null){
			this.namespaceBindings = new HashMap<String, String>();
		}

		return this.namespaceBindings;
	}
	
	public void setNamespaceBindings(Map<String, String> namespaceBindings){
		this.namespaceBindings = namespaceBindings;
	}

	public ResourceSet getResourceSet() {
		// Built once; before first return it registers loaders for XSD, WSDL, CMT and previous-CMT
		// files, so every later load through this set can read all four kinds, including the
		// cmt2PREV extension used for previous versions.
		if(_resourceSet == null){
			_resourceSet = new ResourceSetImpl();
			//make sure the rset knows how to load whatever files we encounter
			XSDSynchronizationContext.setupResourceSetForXSD(_resourceSet);
			WSDLSynchronizationContext.setupResourceSetForWSDL(_resourceSet);
			CMTSynchronizationContext.setUpResourceSet(_resourceSet);
			PreviousCMTSynchronizationContext.setUpResourceSet(_resourceSet);
			
		}
		return _resourceSet;
	}

	public Map<TWClass, ArrayWrapperInfo> getMapOfArrayWrapperClasses() {
		// Keyed by the wrapper class; each value names the CMT file it came from and whether it
		// has since been reclassified.
		if(mapOfArrayWrapperClasses == null){
			mapOfArrayWrapperClasses = new HashMap<TWClass, ArrayWrapperInfo>();
		}
		return mapOfArrayWrapperClasses;
	}

	public Map<String, Artifact> getMapOfCMTFileNameToCMTArtifact() {
		// Maps a CMT file name to its artifact; filled by callers, created empty on first request.
		if(mapOfCMTFileNameToCMTArtifact == null){
			mapOfCMTFileNameToCMTArtifact = new HashMap<String, Artifact>();
		}
		return mapOfCMTFileNameToCMTArtifact;
	}

	public Map<String, CMTRegenerationInformation> getMapOfCMTRegenerationInformation() {
		// One CMTRegenerationInformation per CMT file name, used to regenerate that file's XSDs,
		// port types and operations.
		if(mapOfCMTRegenerationInformation == null){
			mapOfCMTRegenerationInformation = new HashMap<String, CMTRegenerationInformation>();
		}
		return mapOfCMTRegenerationInformation;
	}
}
