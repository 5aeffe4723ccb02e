package com.ibm.scaservice.synchronization;

import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * Reads the previous version of a cmt file from a supplied stream rather than from its URI. It is
 * loaded under a cmt2PREV URI so it can sit beside the current version in one ResourceSet.
 */
public class PreviousCMTSynchronizationContext extends CMTSynchronizationContext{
	private static final Logger logger = Logger.getLogger(PreviousCMTSynchronizationContext.class.getName());
	public static final String ALTERNATE_CMT_FILE_TYPE = "cmt2PREV"; //$NON-NLS-1$
	private static final String OPERATION_VALUE = "http://www.eclipse.org/wsdl/2003/WSDL#"+Operation.class.getSimpleName(); //$NON-NLS-1$
	private InputStream inputStream;
		
	public PreviousCMTSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI cmtFileURI, InputStream inputStream) {
		super(cmtFileURI); 
		//this represents the previous version of the cmt file whose URI is provided

		_scaSynchronizationContext = scaSynchronizationContext;
		this.inputStream = inputStream;
		
		_cmtFileURI = cmtFileURI;
		
		// The owning SynchronizationContext is handed this object during construction, before
		// anything is loaded.
		scaSynchronizationContext.setPreviousCMTSynchronizationContext(this);
	}

	@Override
	protected void init() { 
		// Runs the inherited init only once per instance.
		if(!_initialized){
			super.init();
		}
	}
	
	@Override
	protected Resource getResource(ResourceSet resourceSet) {
		// Example: a URI ending in a.cmt becomes one ending in a.cmt2PREV.
		URI mangledURI = convertURI(_cmtFileURI);
		// An existing resource under that URI is reused, but load is still called on it with the
		// stream.
		Resource resource = resourceSet.getResource(mangledURI, false);
		if(resource == null){
			resource = resourceSet.createResource(mangledURI);
		}
		
	       try {
	            resource.load(inputStream, new HashMap<Object,Object>());
	        } catch (IOException exc) {
	        	// A load failure is only logged; the caller still gets the resource, which may
	        	// then be empty.
	        	logger.log(Level.SEVERE,"Unable to process previous version of " + mangledURI.toString(), exc); //$NON-NLS-1$
	        }
		
		return resource;
	}

	@Override
	protected void processTargetObjectDefinition(ObjectDefinition objectDefinition, EMFRef emfRef) {
		super.processTargetObjectDefinition(objectDefinition, emfRef);
		// Stays -1 unless the definition is a WSDL Operation whose position can be found; -1 means
		// nothing is recorded.
		int operationIndex = -1;
		if(OPERATION_VALUE.equals(objectDefinition.getType())){
			//This really shouldn't happen, because a fragment should have been successfully resolved before
			//arriving here...  but if it has, we're going to try to find the operation again.
			if(emfRef.getEObject().eIsProxy()){
				URI proxyURI = ((EObjectImpl)emfRef.getEObject()).eProxyURI();
				String fragment = proxyURI.fragment();
				// Example: a proxy fragment ending in "/@eOperations.2" gives index 2. Anything
				// after the prefix that is not a plain integer leaves the index at -1.
				int idx = fragment.indexOf("/@eOperations."); //$NON-NLS-1$
				if(idx != -1){
					String operationStringIdx = fragment.substring(idx+"/@eOperations.".length()); //$NON-NLS-1$
					try{
						operationIndex = Integer.parseInt(operationStringIdx);
					} catch(NumberFormatException exc){
						//Do nothing
					}
				}
			}else if(emfRef.getEObject() instanceof Operation){
				Operation operation = (Operation)emfRef.getEObject();
				PortType portType = (PortType)operation.eContainer();
				// The index is the operation's position in its port type's list, matched by
				// identity.
				for(int i = 0; i < portType.getOperations().size(); i++){
					if(operation == portType.getOperations().get(i)){
						operationIndex = i;
						break;
					}
				}
			}
		}
		
		if(operationIndex != -1){
			processOperation(operationIndex, objectDefinition);
		}
	}

	protected void processOperation(int operationIndex, ObjectDefinition objDefinition) {
		// Starts with an empty QName; the UUID and the prime flag are set only when the definition
		// has a source link.
		OperationInformation ptInfo = new OperationInformation(new QName("", ""), null);
		if(objDefinition.getDirectSourceLink().size() > 0){
			SourceElement srcElement = (SourceElement)objDefinition.getDirectSourceLink().get(0);
			ptInfo.setOperationUUID(getUUID(srcElement));
			// A uid containing "_sync" marks the operation as prime.
			if(objDefinition.getUid() != null && objDefinition.getUid().contains("_sync")){ //$NON-NLS-1$
				ptInfo.setPrime(true);
			}
		}
	    boolean found = false;
		//If there is already an operationInfo with the same operationUUID for this Cmt File, throw it away.
	    for(OperationInformation existingOpInfo:_operationInfo.values()){
	    	if(existingOpInfo.getOperationUUID().equals(ptInfo.getOperationUUID())){
	    		found = true;
	    		break;
	    	}
	    }
		//We should only add valid objects.  It is possible for the operationInfo to be invalid, 
		//if neither a portType UUID nor an operation UUID is found.
		if(!found && ptInfo.isValid()){
			_operationInfo.put(operationIndex, ptInfo);
		}
	}
	
	@Override
	protected void matchXSDElementsToOperation(OperationInformation operationInformation, Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap)
	{
		//Because we're only looking at the previous cmt file, it is possible that the operation hasn't been
		//generated yet.
		if(operationInformation.getOperation() == null){
			return;
		}
		super.matchXSDElementsToOperation(operationInformation, xsdElementDeclarationToUUIDMap);
	}
	
	/**
	 * Replaces only the last extension: x.cmt becomes x.cmt2PREV, and a URI with no extension
	 * simply gains .cmt2PREV.
	 */
	protected static URI convertURI(URI startingURI){
		URI baseURI = startingURI.trimFileExtension();
		URI mangledURI = baseURI.appendFileExtension(ALTERNATE_CMT_FILE_TYPE);
		return mangledURI;  
	}
	
    public static void setUpResourceSet(final ResourceSet resourceSet) {
        // Registers the XMI factory for cmt2PREV once; an existing registration is left in place.
        if (!resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey(ALTERNATE_CMT_FILE_TYPE)) {
            final Resource.Factory cmtFactory = new XMIResourceFactoryImpl();
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(ALTERNATE_CMT_FILE_TYPE, cmtFactory);
        }
    }
}
