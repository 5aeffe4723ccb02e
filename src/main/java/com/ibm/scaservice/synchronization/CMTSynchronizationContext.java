package com.ibm.scaservice.synchronization;

import com.ibm.wbit.bpm.map.base.Descriptor;
import com.ibm.wbit.bpm.map.base.LiteralValue;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionPackage;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;
import com.ibm.wbit.bpm.map.objectdefinition.util.ObjectDefinitionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDElementDeclaration;

/*
 * Hold references to the operation information collected from the WSDL, and the information from the participant field mapping table
 */
public class CMTSynchronizationContext {

	private static final String CLS_NAME = CMTSynchronizationContext.class
			.getName();
	private static final Logger logger = Logger.getLogger(CLS_NAME);

	/**
	 * Prefix that is stripped from source element UIDs to obtain the UUID.
	 */
	public final static String FULL_CM_SE_ID_PREFIX = "SE_";

	protected SynchronizationContext _scaSynchronizationContext;
	protected URI _cmtFileURI;

	protected boolean _initialized = false;

	protected ObjectDefinitions _objDefs = null;

	// This list will contain information about operations (TW)
	protected Map<Integer, OperationInformation> _operationInfo = new HashMap<Integer, OperationInformation>();

	// This list will contain operations (cmt) per portType qName
	// (index, operation)
	protected Map<QName, TreeMap<Integer, OperationInformation>> portType2OpInfoMap = new LinkedHashMap<QName, TreeMap<Integer, OperationInformation>>();

	/**
	 * Holds the information related to an operation.
	 */
	public static class OperationInformation {
		private QName _portType;
		private Operation _operation;
		private boolean _isPrime; // is the primary service
		private String _operationUUID;

		private Map<String, ParameterInformation> _parametersInfo = new HashMap<String, ParameterInformation>();

		public OperationInformation(QName portType, Operation operation) {
			_portType = portType;
			_operation = operation;
			_isPrime = false;
		}

		public boolean isPrime() {
			return _isPrime;
		}

		public void setPrime(boolean value) {
			_isPrime = value;
		}

		public QName getPortType() {
			return _portType;
		}

		public Object getOperation() {
			return _operation;
		}

		public String getOperationName() {
			return _operation.getName();
		}

		public String getOperationUUID() {
			return _operationUUID;
		}

		public void addParameterInformation(ParameterInformation parmInfo) {
			_parametersInfo.put(parmInfo.getParameterUUID(), parmInfo);
		}

		public ParameterInformation getParameterInformation(String parameterUUID) {
			return (ParameterInformation) _parametersInfo.get(parameterUUID);
		}
		/**
		 * Returns a copy, so changes to the result do not affect this operation.
		 */
		public Map<String, ParameterInformation> getParameterInformations() {
			Map<String, ParameterInformation> result = new HashMap<String, ParameterInformation>();
			result.putAll(_parametersInfo);
			return result;
		}
		

		/**
		 * Only operations with a non-empty UUID are stored by processOperation.
		 */
		public boolean isValid() {
			return _operationUUID != null && _operationUUID.length() > 0;
		}

		// For use by CMTSynchronizationContext
		void setOperationUUID(String typeUUID) {
			this._operationUUID = typeUUID;
		}
	}
	public static class ParameterInformation {
		private OperationInformation _operationInformation;
		private String _parameterUUID;
		private XSDElementDeclaration _xsdElementDeclaration;
		/**
		 * Registers itself with the operation, keyed by UUID. A later parameter with the same UUID
		 * replaces the earlier one.
		 */
		public ParameterInformation(OperationInformation operationInformation, String parameterUUID, XSDElementDeclaration xsdElementDeclaration) {
			_operationInformation = operationInformation;
			_parameterUUID = parameterUUID;
			_xsdElementDeclaration = xsdElementDeclaration;
			
			_operationInformation.addParameterInformation(this);
		}
		public OperationInformation getOperationInformation() {
			return _operationInformation;
		}
		public String getParameterUUID() {
			return _parameterUUID;
		}
		public String getParameterName() {
			return _xsdElementDeclaration.getName();
		}
	}

	public CMTSynchronizationContext(
			SynchronizationContext scaSynchronizationContext, URI cmtFileURI) {
		this._scaSynchronizationContext = scaSynchronizationContext;
		this._cmtFileURI = cmtFileURI;

		scaSynchronizationContext.setCMTSynchronizationContext(this);
	}

	/**
	 * No SCA context is set here. A subclass using this constructor must override the methods that
	 * read it, such as init and getResourceSet.
	 */
	protected CMTSynchronizationContext(URI cmtFileURI) {
		this._cmtFileURI = cmtFileURI;
	}

	/**
	 * @param operationIndex
	 *            index of the operation in the primary interface.
	 * @return the OperationInformation for the operation corresponding to the
	 *         operationIndex, or null if the operation isn't present in the
	 *         interaction map table.
	 */
	public OperationInformation getOperationInformation(int operationIndex) {
		init();
		return (OperationInformation) _operationInfo.get(operationIndex);
	}

	/**
	 * @return A map from operation index to the OperationInformation of each
	 *         valid operation found in the interaction map file.
	 */
	public Map<Integer, OperationInformation> getOperationInformations() {
		init();
		// Returns the live map, not a copy.
		return _operationInfo;
	}

	/**
	 * 
	 * @return the map of operation index to operation info (for a given portType
	 *         QName)
	 */
	public TreeMap<Integer, OperationInformation> getOperationInfosByPortType(
			QName portType) {
		init();
		return portType2OpInfoMap.get(portType);
	}

	/**
	 * Setup the resource set for loading an <em>Object Definition</em>
	 * resource.
	 */
	public static void setUpResourceSet(ResourceSet resourceSet) {
		// Both registrations are made only when absent, so existing entries are kept and the
		// method can be called repeatedly.
		if (!resourceSet.getResourceFactoryRegistry()
				.getExtensionToFactoryMap().containsKey("cmt2")) {
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
					.put("cmt2", new XMIResourceFactoryImpl());
		}
		if (!resourceSet.getPackageRegistry().containsKey(
				"http:///objectdefinition.ecore")) {
			resourceSet.getPackageRegistry().put(
					"http:///objectdefinition.ecore",
					ObjectDefinitionPackage.eINSTANCE);
		}
	}

	public void load() {
		init();
	}

	/**
	 * Initialize the data structures from the <em>Object Definition</em>
	 * resource.
	 */
	protected void init() {
		// Runs once. _initialized is set only at the end, so a failed load is retried on the next
		// call.
		if (_initialized)
			return;

		// Load the WSDL context first, before the CMT resource.
		if (_scaSynchronizationContext.getWsdlContext() != null) {
			_scaSynchronizationContext.getWsdlContext().load();
		}

		ResourceSet resourceSet = getResourceSet();

		Resource resource = getResource(resourceSet);
		if (resource != null && !resource.getContents().isEmpty()
				&& (resource.getContents().get(0) instanceof ObjectDefinitions)) {
			// Only the first root object is used, and only if it is an ObjectDefinitions.
			_objDefs = (ObjectDefinitions) resource.getContents().get(0);
		}

		if (_objDefs != null) {
			// Process the list of OBJECT_DEFs
			processObjectDefinitions(_objDefs.getObjectDefinition());

			// Process SOURCE_ELEMENTs
			processSourceElements(_objDefs.getSourceElement());
		}

		_initialized = true;
	}

	protected Resource getResource(ResourceSet resourceSet) {
		// The true flag makes the resource set load the resource if it is not loaded yet.
		return resourceSet.getResource(_cmtFileURI, true);
	}

	/**
	 * Recursively process the list of <em>OBJECT_DEF</em> elements of the
	 * <em>Object Definition</em> resource in order to collect information about
	 * operations.
	 * 
	 * @param objDefs
	 *            the list of <em>OBJECT_DEF</em> elements to traverse.
	 */
	protected void processObjectDefinitions(List objDefs) {
		// Nested definitions are visited whether or not their parent is WLE-marked.
		for (int i = 0; (objDefs != null) && (i < objDefs.size()); i++) {
			ObjectDefinition objDefinition = (ObjectDefinition) objDefs.get(i);

			if (isWLEDescriptor(objDefinition)) {
				if (objDefinition.getObjectReference() instanceof EMFRef) {
					EObject object = ((EMFRef) objDefinition
							.getObjectReference()).getEObject();

					if (object instanceof Operation) {
						Operation operation = (Operation) object;
						PortType portType = (PortType) operation.eContainer();
						int operationIndex;
						// Finds the operation by identity in its containing port type. If it is
						// missing from that list, get throws IndexOutOfBoundsException.
						for (operationIndex = 0; portType.getOperations()
								.get(operationIndex) != operation; operationIndex++)
							// Find the operation index.
							;

						processOperation(portType, operation, operationIndex,
								objDefinition);
					}
					// Called for every WLE-marked EMF reference, not only for operations.
					processTargetObjectDefinition(objDefinition,
							(EMFRef) objDefinition.getObjectReference());
				}
			}

			// Process nested object definitions.
			processObjectDefinitions(objDefinition.getObjectDefinition());
		}
	}

	/**
	 * traps interesting ObjectDefinitions When this ObjectDefinition is of
	 * interest decided in subclasses, make a note
	 * 
	 * @param objectDefinition
	 * @param emfRef
	 */
	protected void processTargetObjectDefinition(
			ObjectDefinition objectDefinition, EMFRef emfRef) {

	}

	/**
	 * Indicates whether the specified ObjectDefinition carries a "Modified"
	 * descriptor with the value "WLE".
	 * 
	 * @param objDefinition
	 *            a <em>Object Definition</em> Object Definition .
	 * @return true if it is marked as WLE, false otherwise.
	 */
	protected static boolean isWLEDescriptor(ObjectDefinition objDefinition) {
		// The first matching descriptor is enough. Name and value are compared case-sensitively.
		boolean result = false;

		for (int i = 0; i < objDefinition.getDescriptor().size(); i++) {
			Descriptor desc = (Descriptor) objDefinition.getDescriptor().get(i);
			if ("Modified".equals(desc.getName())
					&& (desc.getValue() instanceof LiteralValue)
					&& "WLE".equals(((LiteralValue) desc.getValue()).getValue())) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Add an opIn to the map:
	 * portType2OpInfoMap--{QName-->TreeMap<OpIndex-->opIn>}.
	 * 
	 * @param portType
	 * @param opIn
	 * @param opIndex
	 */
	@SuppressWarnings("unchecked")
	private void addToP2OMap(QName portType, OperationInformation opIn,
			int opIndex) {
		// The per-port-type TreeMap is created on first use. An entry with the same CMT index
		// replaces the earlier one.
		TreeMap<Integer, OperationInformation> opMap = null;
		if (portType2OpInfoMap.containsKey(portType)) {
			opMap = portType2OpInfoMap.get(portType);
		} else {
			opMap = new TreeMap<Integer, OperationInformation>();
		}
		opMap.put(opIndex, opIn);
		portType2OpInfoMap.put(portType, opMap);
	}

	/**
	 * Extract information related to the specified operation information.
	 * 
	 * @param portType
	 *            the PortType of the operation.
	 * @param operation
	 *            the operation.
	 * @param operationIndex
	 *            index of the operation in its port type.
	 * @param objDefinition
	 *            the ObjectDefinition corresponding to the operation.
	 */
	@SuppressWarnings("unchecked")
	protected void processOperation(PortType portType, Operation operation,
			int operationIndex, ObjectDefinition objDefinition) {

		// Falls back to the native index when the object URI does not match the pattern below.
		int opIndexInCMT;
		
		// use the 'native' Operation index by default
		opIndexInCMT = operationIndex;
		
		OperationInformation ptInfo = new OperationInformation(portType
				.getQName(), operation);

		// Take the UUID from the first direct source link; a uid containing
		// "_sync" marks the primary service.
		if (objDefinition.getDirectSourceLink().size() > 0) {
			SourceElement srcElement = (SourceElement) objDefinition
					.getDirectSourceLink().get(0);
			ptInfo.setOperationUUID(getUUID(srcElement));
			if (objDefinition.getUid() != null
					&& objDefinition.getUid().contains("_sync")) {
				ptInfo.setPrime(true);
			}
		}

		{
			/*
			 * Parse the operation index in the CMT out of the object URI of the
			 * ObjectDefinitionAdapter.
			 */
			ObjectDefinitionAdapter odA = (ObjectDefinitionAdapter) operation
					.eAdapters().get(0);
			String objectURI = odA.getObjectURI();
			// The pattern expects one arbitrary character and then a dot after both ePortTypes and
			// eOperations. Only the second number is used. The first adapter must be an
			// ObjectDefinitionAdapter, or the cast throws.
			Pattern p = Pattern
					.compile("^//@ePortTypes.\\.([0-9]+)/@eOperations.\\.([0-9]+)$");
			Matcher m = p.matcher(objectURI);
			if (m.find()) {
				opIndexInCMT = Integer.parseInt(m.group(2));
			}
		}

		// Avoid overwriting an entry already stored at index 0.
		if (operationIndex == 0 && _operationInfo.get(operationIndex) != null)
			operationIndex++;

		// Save the details if the operation has a UUID.
		if (ptInfo.isValid()) {
			// This map uses the native index, possibly shifted, while portType2OpInfoMap uses the
			// CMT index, so the keys of the two maps can differ.
			_operationInfo.put(operationIndex, ptInfo);
			// Also keep ordered per portType: portType -> (CMT index, ptInfo)
			addToP2OMap(portType.getQName(), ptInfo, opIndexInCMT);
		}
	}

	/**
	 * For example, "SE_1234" becomes "1234". A uid without the prefix is returned unchanged, and
	 * null stays null.
	 */
	protected static String getUUID(SourceElement srcElement) {
		String result = null;

		result = srcElement.getUid();
		if ((result != null) && result.startsWith(FULL_CM_SE_ID_PREFIX)) {
			result = result.substring(FULL_CM_SE_ID_PREFIX.length());
		}

		return result;
	}

	/**
	 * Extract information related to the link that relate the operation
	 * information to the parameter properties part.
	 * 
	 * @param srcElements
	 *            the list of source elements.
	 */
	protected void processSourceElements(List srcElements) {
		// If several source elements target the same declaration, the last UUID wins.
		Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap = new HashMap<XSDElementDeclaration, String>();

		for (int i = 0; i < srcElements.size(); i++) {
			SourceElement srcElement = (SourceElement) srcElements.get(i);
			List<EObject> targets = getInterestingTarget(srcElement);
			for (EObject target : targets) {
				if (target instanceof XSDElementDeclaration) {
					String uuid = getUUID(srcElement);
					if (uuid != null) {
						xsdElementDeclarationToUUIDMap.put(
								(XSDElementDeclaration) target, uuid);
					}
				}

			}
		}
		// Relies on processObjectDefinitions having filled _operationInfo first.
		for (Integer operationIndex : _operationInfo.keySet()) {
			OperationInformation operationInformation = _operationInfo.get(operationIndex);
			matchXSDElementsToOperation(operationInformation, xsdElementDeclarationToUUIDMap);
		}
	}

	

	/**
	 * @param srcElement A SourceElement found in the CMT.
	 * @return all the interesting targets. An interesting target is a XSDElementDeclaration whose target definition is marked as WLE.
	 */
	@SuppressWarnings("unchecked")
	protected List<EObject> getInterestingTarget(SourceElement srcElement) {
		List<EObject> result = new ArrayList<EObject>();
		for (Object object : srcElement.getTargetDefinition()) {
			ObjectDefinition targetDefinition = (ObjectDefinition) object;
			if (targetDefinition.getObjectReference() instanceof EMFRef) {
				EObject eObject = ((EMFRef) targetDefinition.getObjectReference()).getEObject();
				if (eObject instanceof XSDElementDeclaration && isWLEDescriptor(targetDefinition)) {
					result.add(eObject);
				}
			}	
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	protected void matchXSDElementsToOperation(OperationInformation operationInformation, Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap) {
		// Input and output messages are both searched, so their parameters end up in the same map
		// on the operation.
		Operation operation = (Operation)operationInformation.getOperation();
		Input input = operation.getEInput();
		if (input!=null) {
			Message msg = input.getEMessage();
			matchXSDElementsToOperation(operationInformation, msg, xsdElementDeclarationToUUIDMap);		
		}
		Output output = operation.getEOutput();
		if (output!=null) {
			Message msg = output.getEMessage();
			matchXSDElementsToOperation(operationInformation, msg, xsdElementDeclarationToUUIDMap);		
		}

	}

	@SuppressWarnings("unchecked")
	protected void matchXSDElementsToOperation(OperationInformation operationInformation, Message msg, Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap) {
		// Only the first part's element is treated as the wrapper. A declaration nested at any
		// depth below it counts as a parameter.
		if (msg != null) {
			List parts = msg.getEParts();
			if (parts.size() > 0) {
				Part part = ((Part)parts.get(0));
				XSDElementDeclaration wrapperElementDeclaration = part.getElementDeclaration();
				for (XSDElementDeclaration xsdElementDeclaration : xsdElementDeclarationToUUIDMap.keySet()) {
					if (isChildElement(xsdElementDeclaration, wrapperElementDeclaration)) {
						// The constructor registers the parameter on the operation, so the new
						// object need not be kept.
						new ParameterInformation(operationInformation, xsdElementDeclarationToUUIDMap.get(xsdElementDeclaration), xsdElementDeclaration);
						
					}
				}
			}
		}
	}

	protected boolean isChildElement(XSDElementDeclaration xsdElementDeclaration, XSDElementDeclaration wrapperElementDeclaration) {
		boolean result = false;
		// Starts at the container, so a declaration is never its own child.
		EObject container = xsdElementDeclaration.eContainer();
		while (container != null) {
			if (container == wrapperElementDeclaration) {
				result = true;
				break;
			}
			container = container.eContainer();
		}
		return result;
	}

	protected ResourceSet getResourceSet() {
		return _scaSynchronizationContext.getResourceSet();
	}

	public EObject getEObject(SynchObject object) {
		EObject result = null;
		return result;
	}

	public URI getFileURI() {
		return _cmtFileURI;
	}
}
