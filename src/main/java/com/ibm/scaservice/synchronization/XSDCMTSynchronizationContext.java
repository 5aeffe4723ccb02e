/*
 * Reads a mapping file into a list of type map entries, each pairing a UUID with an XSD complex
 * type. The file at cmtFileURI is loaded into the shared resource set of the SCA context, and the
 * work happens lazily, once, on the first getTypeMapInformations call. The ObjectDefinitions tree
 * is walked recursively. An entry is recorded for a definition only when all of these hold:
 * CMTSynchronizationContext.isWLEDescriptor accepts it, it references an XSDComplexTypeDefinition
 * through an EMFRef, its uid has at most one dot, and its first direct source link yields a
 * non-empty UUID.
 */
package com.ibm.scaservice.synchronization;

import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDComplexTypeDefinition;

public class XSDCMTSynchronizationContext {
	/**
	 * Supplies the shared resource set and XSD context. The public constructor also registers this
	 * object with it.
	 */
	protected SynchronizationContext scaSynchronizationContext;
	protected URI cmtFileURI;
	/**
	 * Filled only by init, with one entry per qualifying definition in depth-first order.
	 * Duplicates are not removed.
	 */
	protected List<TypeMapInformation> typeMapInformations = new ArrayList<TypeMapInformation>();
	/**
	 * Set after the first init even when the resource is missing or holds no ObjectDefinitions, so
	 * the lookup is never retried.
	 */
	protected boolean initialized = false;
	/**
	 * Only stored and returned here.
	 */
	protected boolean isRename = false;
	
	public static class TypeMapInformation {
		private String uuid;
		private XSDComplexTypeDefinition complexType;
		
		public TypeMapInformation(String uuid, XSDComplexTypeDefinition complexType) {
			this.uuid = uuid;
			this.complexType = complexType;
		}

		public String getUuid() {
			return uuid;
		}

		public XSDComplexTypeDefinition getComplexType() {
			return complexType;
		}
		
		/**
		 * QName turns a null target namespace into the empty namespace URI.
		 */
		public QName getTypeName() {
			return new QName(complexType.getTargetNamespace(), complexType.getName());
		}
	}
	
	public XSDCMTSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI cmtFileURI) {
		this.cmtFileURI = cmtFileURI;
		this.scaSynchronizationContext = scaSynchronizationContext;
		scaSynchronizationContext.setXsdCMTSynchronizationContext(this);
	}

	/**
	 * Leaves the SCA context unset and does not register with it.
	 */
	protected XSDCMTSynchronizationContext(URI cmtFileURI) {
		this.cmtFileURI = cmtFileURI;
	}
	
	public URI getResourceURI() {
		return cmtFileURI;
	}
	
	public List<TypeMapInformation> getTypeMapInformations() {
		init();
		return typeMapInformations;
	}
	
	public boolean isRename() {
		return isRename;
	}
	
	public void setIsRename(boolean isRename) {
		this.isRename = isRename;
	}
	
	protected void init() {
		if (!initialized) {
			// The XSD context is loaded before the mapping file is resolved, so its schemas are
			// already in the shared resource set.
			if (scaSynchronizationContext.getXsdContext() != null) {
				scaSynchronizationContext.getXsdContext().load();
			}
			Resource resource = getResource(getResourceSet());
			// Only the first root is read, and only if it is an ObjectDefinitions.
			if (resource != null && !resource.getContents().isEmpty() && resource.getContents().get(0) instanceof ObjectDefinitions) {
				ObjectDefinitions objDefs = (ObjectDefinitions)resource.getContents().get(0);
				processObjectDefinitions(objDefs.getObjectDefinition());
			}
			initialized = true;
		}
	}
	
	protected Resource getResource(ResourceSet resourceSet) {
		// Loads the resource on demand. init handles a null return.
		return resourceSet.getResource(cmtFileURI, true);
	}
	

	/**
	 * Walks depth first, visiting each parent before its children. It recurses into every
	 * definition whether or not that definition matched, and a null list counts as empty.
	 */
	protected void processObjectDefinitions(List objDefs) {
		for (int i=0 ; objDefs!= null && i<objDefs.size() ; i++) {
			ObjectDefinition objDefinition = (ObjectDefinition)objDefs.get(i);
			if (CMTSynchronizationContext.isWLEDescriptor(objDefinition)) {
				if (objDefinition.getObjectReference() instanceof EMFRef) {
					processTargetObjectDefinition(objDefinition, (EMFRef)objDefinition.getObjectReference());
				}
			}
			processObjectDefinitions(objDefinition.getObjectDefinition());
		}
	}

	protected void processTargetObjectDefinition(ObjectDefinition objectDefinition, EMFRef emfRef) {
		if (emfRef.getEObject() instanceof XSDComplexTypeDefinition) {
			if (isFirstClassDeclare(objectDefinition)) {
				// Only the first direct source link supplies the UUID. A null or empty UUID adds
				// nothing.
				if (objectDefinition.getDirectSourceLink().size() > 0) {
					SourceElement srcElement = (SourceElement)objectDefinition.getDirectSourceLink().get(0);
					String uuid = CMTSynchronizationContext.getUUID(srcElement);
					if (uuid != null && uuid.length() > 0) {
						typeMapInformations.add(new TypeMapInformation(uuid, (XSDComplexTypeDefinition)emfRef.getEObject()));
					}
				}
			}
		}
	}
	
	/**
	 * True when the uid has no dot or exactly one: "A" and "A.B" pass, but "A.B.C" fails because a
	 * second dot follows the first.
	 */
	protected static boolean isFirstClassDeclare(ObjectDefinition objectDefinition) {
		boolean result = true;
		String uuid = objectDefinition.getUid();
		int index = uuid.indexOf('.');
		if (index >= 0) {
			if (uuid.indexOf('.', index+1) >= 0) {
				result = false;
			}
		}
		return result;
	}
	
	protected ResourceSet getResourceSet() {
		return scaSynchronizationContext.getResourceSet();
	}

}
