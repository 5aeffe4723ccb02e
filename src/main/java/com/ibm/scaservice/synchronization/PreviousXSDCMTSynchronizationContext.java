/*
 * Reads the previous version of a CMT file from a caller-supplied input stream and records the
 * UUID of each complex type definition it describes. The constructor registers the object with its
 * SynchronizationContext so that context can reach it. getTypeInformations calls init, which runs
 * the parent's init only while initialized is false; getResource loads the stream into a resource
 * whose URI ends in cmt2PREV, and processTargetObjectDefinition adds a TypeInformation for each
 * complex type that carries a UUID.
 */
package com.ibm.scaservice.synchronization;

import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDComplexTypeDefinition;

public class PreviousXSDCMTSynchronizationContext extends XSDCMTSynchronizationContext{
	private static final Logger logger = Logger.getLogger(PreviousXSDCMTSynchronizationContext.class.getName());
	private InputStream inputStream;
	
	public static class TypeInformation{
		private String uuid;
		
		public TypeInformation(String uuid){
			this.uuid = uuid;
		}

		public String getUuid() {
			return uuid;
		}
		
	}
	
	/**
	 * Filled only by processTargetObjectDefinition; duplicates are not filtered, and the list is
	 * returned live rather than copied.
	 */
	protected List<TypeInformation> typeInformations = new ArrayList<TypeInformation>();
	
	private static final String COMPLEX_TYPE_VALUE = "http://www.eclipse.org/xsd/2002/XSD#"+XSDComplexTypeDefinition.class.getSimpleName();
	
	public PreviousXSDCMTSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI cmtFileURI, InputStream inputStream) {
		super(cmtFileURI); 
		//this represents the previous version of the cmt file whose URI is provided

		this.scaSynchronizationContext = scaSynchronizationContext;
		this.inputStream = inputStream;

		// Registration happens inside the constructor, so the SCA context can find this object as
		// soon as it exists.
		scaSynchronizationContext.setPreviousXSDCMTSynchronizationContext(this);
		
	}

	public List<TypeInformation> getTypeInformations(){
		// Runs init before handing back the list, so callers need no separate init call.
		init();
		return typeInformations;
	}
	
	@Override
	protected void init() { 
		// Guard so repeated calls, for example two getTypeInformations calls, skip the parent init
		// once initialized is set.
		if(!initialized){
			super.init();
		}
	}
	
	@Override
	protected Resource getResource(ResourceSet resourceSet) {
		// Replaces the file extension, so a URI ending in Bar.cmt becomes Bar.cmt2PREV, keeping
		// the previous version apart from the current file's resource in the same set.
		URI mangledURI = PreviousCMTSynchronizationContext.convertURI(cmtFileURI);
		Resource resource = resourceSet.getResource(mangledURI, false);
		if(resource == null){
			resource = getResourceSet().createResource(mangledURI);
		}
		
	       try {
	            // An IOException is only logged; the resource is still returned to the caller.
	            resource.load(inputStream, new HashMap<Object,Object>());
	        } catch (IOException exc) {
	        	logger.log(Level.SEVERE,"Unable to process previous version of " + mangledURI.toString(), exc); //$NON-NLS-1$
	        }
		
		return resource;
	}

	@Override
	protected void processTargetObjectDefinition(ObjectDefinition objectDefinition, EMFRef emfRef) {
		// The parent method is not called, so only complex type definitions add to
		// typeInformations here.
		if(COMPLEX_TYPE_VALUE.equals(objectDefinition.getType())){
			if(objectDefinition.getDirectSourceLink().size() > 0){
				SourceElement srcElement = (SourceElement)objectDefinition.getDirectSourceLink().get(0);
				String uuid = CMTSynchronizationContext.getUUID(srcElement);
				// Only the first direct source link is read; a null or empty UUID adds no entry.
				if(uuid != null && uuid.length() > 0){
					typeInformations.add(new TypeInformation(uuid));
				}
			}
		}
	}
}
