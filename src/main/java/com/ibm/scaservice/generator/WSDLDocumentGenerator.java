/*
 * Builds a WSDL document for one library item. The constructor reads the item's WSDL annotation,
 * or makes an empty one if none is found, and installs a WSDLGeneratorContext. generate() then
 * adds wsdl:types, wsdl:message and wsdl:portType content under the context's definitions element,
 * in that order. The embedded schema declares a request element named after the operation, a
 * response element with the "Response" suffix, and, for BPD items, a "OneWay" request element;
 * messages and port types refer to these by the target namespace prefix. The operation name comes
 * from the annotation, then from a process's first SCA connector, and otherwise defaults to
 * "invoke".
 */
package com.ibm.scaservice.generator;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AnnotationData;
import com.alvilin.client.persistence.common.WSDLAnnotation;
import com.alvilin.client.persistence.common.WSDLSerializationHandler;
import com.alvilin.client.persistence.common.XMLSerializationFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLArrayDescriptor;
import com.alvilin.core.xml.XMLConstants;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Generator for WSDL documents.
 * 
 */
public class WSDLDocumentGenerator extends AbstractGenerator {

	/**
	 * Passed to the generator context and used again by generateImports to turn each imported
	 * schema document into the file name written as schemaLocation.
	 */
	private XSDGeneratorContext xsdContext;
	
	// An annotation that contains the name of the operation that represents this library item
	protected WSDLAnnotation wsdlAnnotation = null;

	/**
	 * Constructor for WSDLDocumentGenerator
	 * 
	 * @param vc
	 *            Versioning context
	 * @param xsdc
	 *            XSD generator context
	 * @param libraryPO
	 *            Library item. Usually BPD
	 * @param inputs
	 *            Input parameters
	 * @param outputs
	 *            Output parameters
	 * @param renamedPOs
	 *            List of renamed POs
	 * @throws AlraNoException
	 */
	public WSDLDocumentGenerator(VersioningContext vc, XSDGeneratorContext xsdc, AbstractLibraryPO libraryPO,
			Map<String, TWClass> inputs, Map<String, TWClass> outputs, Set<AbstractLibraryPO> renamedPOs)
		throws AlraNoException {

		xsdContext = xsdc;
		
		// fetch the WSDL annotation holding the operation name
		XMLSerializationFactory factory = XMLSerializationFactory.getInstance();
		// The handler is looked up per library item; when none exists, the annotation stays null
		// and is replaced by an empty one below.
		WSDLSerializationHandler handler = (WSDLSerializationHandler) factory
		.getXMLSerializationHandlerForLibraryItem(libraryPO);

		if (handler != null) {
			// find the serialized data of the library item
			String xmlString = null;
			// Only TWProcess and BPDTransferDataHelper supply serialized XML; for any other item
			// type xmlString stays null and is passed to the handler as is.
			if(libraryPO instanceof TWProcess)
				xmlString = ((TWProcess) libraryPO).getXmlData();
			else if(libraryPO instanceof BPDTransferDataHelper)
				xmlString = ((BPDTransferDataHelper) libraryPO).getXmlData();

			AnnotationData annotations = (AnnotationData) handler.getModelFromSerializedForm(xmlString);
			// The annotation may be missing from the serialized data, which leaves wsdlAnnotation
			// null.
			wsdlAnnotation = (WSDLAnnotation) annotations.getAnnotationByType(WSDLAnnotation.ANNOTATION_TYPE);
		}
		
		// Guarantees that the context and getOperationName receive a non-null annotation.
		if(wsdlAnnotation == null) 
			wsdlAnnotation = new WSDLAnnotation();
		
		// The context must be installed here, because getContext casts the inherited context field
		// and every generate step reads the namespaces, parameters and definitions from it.
		setContext(new WSDLGeneratorContext(vc, libraryPO, xsdContext, inputs, outputs, renamedPOs, wsdlAnnotation));
	}

	/**
	 * @see com.ibm.scaservice.generator.AbstractGenerator#generate()
	 */
	@Override
	public void generate() throws AlraNoException {
		// generate wsdl:types
		generateTypes();
		// generate wsdl:message
		String operationName = getOperationName();
		// generateMessage appends "Msg", so with the operation "invoke" the messages are
		// "invokeMsg" and "invokeResponseMsg". Each part name must match an element name that
		// generateSchema declared.
		String inMsgName = generateMessage(operationName);
		String outMsgName = generateMessage(operationName + GeneratorConstants.WSDL_DEFAULT_RESP_SUFFIX);
		
		// if this is a BPD, generate a msg for the asynchronous operation
		String inMsgNameAsync = null;
		// For non-BPD items inMsgNameAsync stays null, which tells generatePortTypes to skip the
		// one-way portType.
		if(isBPD())
			inMsgNameAsync = generateMessage(new StringBuffer(operationName).append(GeneratorConstants.WSDL_PORT_TYPE_ONEWAY_NAME_SUFFIX).toString());
		
		// generate wsdl:portType
		generatePortTypes(inMsgName, outMsgName, inMsgNameAsync);
	}

	/**
	 * Generate wsdl:types elements below the definitions element.
	 * 
	 * @throws AlraNoException
	 */
	protected void generateTypes() throws AlraNoException {
		// generate() calls this before any message or portType is created.
		Element types = createElement(getContext().getDefinitions(), GeneratorConstants.WSDL_TYPES,
				GeneratorConstants.WSDL_SCHEMA_NAMESPACE);

		generateSchema(types);
	}

	/**
	 * Generate wsdl:message element. All messages contain only one part.
	 * 
	 * @param partName
	 *            Message part name
	 * @return name of the wsdl:message element
	 * @throws AlraNoException
	 */
	protected String generateMessage(String partName) throws AlraNoException {
		// For example, partName "invoke" gives the message name "invokeMsg".
		String msgName = partName + "Msg";

		Element message = createElement(getContext().getDefinitions(), 
				GeneratorConstants.WSDL_MESSAGE, GeneratorConstants.WSDL_SCHEMA_NAMESPACE,
				new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, msgName } });
		// The single part points at the schema element of the same name in the target namespace.
		// With target prefix p, partName "invoke" gives element="p:invoke" and the fixed part name
		// "parameters".
		createElement(message, GeneratorConstants.WSDL_PART, new String[][] {
				{ "element", getContext().getTargetNS().getPrefix() + ":" + partName },
				{ GeneratorConstants.XSD_ATTRIBUTE_NAME, GeneratorConstants.WSDL_DEFAULT_PART_NAME } });
		return msgName;
	}

	/**
	 * Generate XML Schema.
	 * 
	 * @param parent
	 *            Parent element.
	 * @throws AlraNoException
	 */
	protected Element generateSchema(Element parent) throws AlraNoException {
		// create schema element
		Element schema = createElement(parent, GeneratorConstants.XSD_SCHEMA, GeneratorConstants.XML_SCHEMA_NAMESPACE,
				new String[][] { { GeneratorConstants.TARGET_NAMESPACE, getContext().getTargetNS().getURI() } });
		// Declares the target prefix on the schema so that prefixed type references, such as list
		// wrapper types, resolve inside it.
		schema.addNamespaceDeclaration(getContext().getTargetNS());

		// generate imports
		generateImports(schema);

		// input element
		String operationName = getOperationName();
		// The request element is named exactly as the operation and holds an anonymous complexType
		// whose sequence gets one child per input parameter.
		Element element = createElement(schema, GeneratorConstants.XSD_ELEMENT, GeneratorConstants.XML_SCHEMA_NAMESPACE,
				new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, operationName} });
		Element complexType = createElement(element, GeneratorConstants.XSD_COMPLEX_TYPE, GeneratorConstants.XML_SCHEMA_NAMESPACE);
		// XMLConstants.XML_SCHEMA_NAMESPACE is the same namespace object that
		// GeneratorConstants.XML_SCHEMA_NAMESPACE is assigned from.
		Element sequence = createElement(complexType, GeneratorConstants.XSD_SEQUENCE, XMLConstants.XML_SCHEMA_NAMESPACE);
		generateParameterElements(complexType, sequence, getContext().getInputs(), true);

		// output element
		element = createElement(schema, GeneratorConstants.XSD_ELEMENT, GeneratorConstants.XML_SCHEMA_NAMESPACE,
				new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, operationName + GeneratorConstants.WSDL_DEFAULT_RESP_SUFFIX} });
		complexType = createElement(element, GeneratorConstants.XSD_COMPLEX_TYPE, GeneratorConstants.XML_SCHEMA_NAMESPACE);
		sequence = createElement(complexType, GeneratorConstants.XSD_SEQUENCE, XMLConstants.XML_SCHEMA_NAMESPACE);
		// The response element has the same structure, built from the outputs, and is named
		// operationName + "Response", for example "invokeResponse".
		generateParameterElements(complexType, sequence, getContext().getOutputs(), false);
		
		// 'input' for the asynchronous operation
		if(isBPD()) {
			// The one-way element has the same content as the request element but is named
			// operationName + "OneWay", which matches the part name used for the asynchronous
			// message.
			element = createElement(schema, GeneratorConstants.XSD_ELEMENT, GeneratorConstants.XML_SCHEMA_NAMESPACE,
					new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, new StringBuffer(operationName).append(GeneratorConstants.WSDL_PORT_TYPE_ONEWAY_NAME_SUFFIX).toString()} });
			complexType = createElement(element, GeneratorConstants.XSD_COMPLEX_TYPE, GeneratorConstants.XML_SCHEMA_NAMESPACE);
			sequence = createElement(complexType, GeneratorConstants.XSD_SEQUENCE, XMLConstants.XML_SCHEMA_NAMESPACE);
			generateParameterElements(complexType, sequence, getContext().getInputs(), true);
		}
		
		// The wrapper complexTypes named here are the types that list parameters refer to in the
		// elements above.
		generateArrayWrapperTypes(schema, getContext().getInputs(), getContext().getOutputs());

		return schema;
	}

	/**
	 * Generates all arrays that are used as parameter types.
	 * @param schema
	 * @param inputTypes
	 * @param outputTypes
	 * @throws AlraNoException
	 */
	private void generateArrayWrapperTypes(Element schema,
			Map<String, XMLTypeDescriptor> inputTypes,
			Map<String, XMLTypeDescriptor> outputTypes) throws AlraNoException {
		// Deduplicates wrappers by qualified item type across both inputs and outputs, so a list
		// type used in both directions produces one complexType.
		Set<String> processedTypes = new HashSet<String>();
		// Pass 0 covers the inputs and pass 1 the outputs; isInput is needed because list status
		// is looked up per direction.
		for(int i=0;i < 2; i++) {
			boolean isInput = i == 0;
			Map<String, XMLTypeDescriptor> types = isInput ? inputTypes : outputTypes;
			Iterator<String> itr =  types.keySet().iterator();
			while(itr.hasNext()) {
				String parameterName = itr.next();
				boolean isList = getContext().isListParameter(parameterName, isInput);
				if(!isList) continue;
				XMLTypeDescriptor typeDesc = types.get(parameterName);
				// The qualified item type name is both the deduplication key and the type of the
				// repeated item element.
				String typeQualifiedName = getQualifiedName(schema, typeDesc, typeDesc.getType());
				// Set.add returns false when the name has already been processed, so that wrapper
				// is skipped.
				if(!processedTypes.add(typeQualifiedName))
					continue;
				XMLArrayDescriptor arrayDesc = typeDesc.getArrayDescriptor();
				Element complexType = createElement(schema, GeneratorConstants.XSD_COMPLEX_TYPE, GeneratorConstants.XML_SCHEMA_NAMESPACE);
				// The wrapper is named by the local part of the array type, the same local part
				// that generateParameterElements prefixes with the target prefix.
				complexType.setAttribute(GeneratorConstants.XSD_ATTRIBUTE_NAME, arrayDesc.getType().getLocalPart());
				Element sequence = createElement(complexType, GeneratorConstants.XSD_SEQUENCE, GeneratorConstants.XML_SCHEMA_NAMESPACE);
				// minOccurs "0" and maxOccurs "unbounded" allow zero or more items; only the
				// item's nillable setting comes from the array descriptor.
				Element element = createElement(sequence, GeneratorConstants.XSD_ELEMENT, GeneratorConstants.XML_SCHEMA_NAMESPACE, 
						new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, arrayDesc.getItemName() }, 
							{ GeneratorConstants.XSD_ATTRIBUTE_MIN_OCCURS, "0" }, 
							{ GeneratorConstants.XSD_ATTRIBUTE_MAX_OCCURS, "unbounded"},
							{ GeneratorConstants.XSD_ATTRIBUTE_NILLABLE, Boolean.toString(arrayDesc.isItemNillable()) } });
				element.setAttribute(GeneratorConstants.XSD_ATTRIBUTE_TYPE, typeQualifiedName);
			}
		}
	}

	/**
	 * generate XSD elements for input or output parameters. The method assumes that the parameters have been
	 * processed and the schemas generated.
	
	 */
	private void generateParameterElements(Element parent, Element sequence, Map<String, XMLTypeDescriptor> types, boolean isInput) throws AlraNoException {
		// The map's iteration order decides the order of elements in the sequence.
		Iterator<String> itr = types.keySet().iterator();
		while (itr.hasNext()) {
			String parameterName = itr.next();
			XMLTypeDescriptor typeDesc = types.get(parameterName);
			String typeQualifiedName = null;
			boolean isList = getContext().isListParameter(parameterName, isInput);
			// A list parameter is typed by its wrapper in the target namespace, so its type is the
			// target prefix, ":" and the array type's local part.
			if(isList) {
				XMLArrayDescriptor arrayDesc = typeDesc.getArrayDescriptor();
				typeQualifiedName = getContext().getTargetNS().getPrefix() + ":"
				+ arrayDesc.getType().getLocalPart();
			} else
				typeQualifiedName = getQualifiedName(parent, typeDesc, typeDesc.getType());
			// Every parameter element is nillable="true", whatever its type.
			Element element = createElement(sequence, GeneratorConstants.XSD_ELEMENT, GeneratorConstants.XML_SCHEMA_NAMESPACE, 
					new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, parameterName }, 
				{ GeneratorConstants.XSD_ATTRIBUTE_NILLABLE, Boolean.TRUE.toString() }, 
				{ GeneratorConstants.XSD_ATTRIBUTE_TYPE, typeQualifiedName }});
			// process documentation
			String doc = getContext().getParameterDocumentation(parameterName, isInput);
			// Documentation that is null or whitespace-only adds no annotation.
			if (!isEmpty(doc)) {
				Element annotation = createElement(element, GeneratorConstants.XSD_ANNOTATION, GeneratorConstants.XML_SCHEMA_NAMESPACE);
				Element documentation = createElement(annotation, GeneratorConstants.XSD_DOCUMENTATION, GeneratorConstants.XML_SCHEMA_NAMESPACE);
				documentation.setText(doc);
			}
		}

	}

	@Override
	public WSDLGeneratorContext getContext() {
		// The cast holds because the constructor always installs a WSDLGeneratorContext.
		return (WSDLGeneratorContext)context;
	}

	/**
	 * Generate import and include elements.
	 * @param parent
	 */
	protected void generateImports(Element parent) throws AlraNoException {
		// generate imports
		List<String> unboundSchemasImported = new ArrayList<String>();
		// Each entry maps a type schema element to the namespace whose prefix and URI are used for
		// the import.
		Iterator<Map.Entry<Element, Namespace>> itr = getContext().getImportSchemas().entrySet().iterator();

		// create element for each import
		while (itr.hasNext()) {
			Map.Entry<Element, Namespace> entry = itr.next();
			String prefix = entry.getValue().getPrefix();
			String nsURI = entry.getValue().getURI();
			Element typeSchema = entry.getKey();
			// Null schema keys are skipped and get neither an import nor a prefix declaration.
			if(typeSchema == null) continue;

			// unbound schemas are imported once per namespace, without a schema location
			if(getContext().isUnboundSchema(typeSchema)) {
				// The list keeps one import and one prefix declaration per namespace URI, however
				// many unbound schemas share it.
				if(!unboundSchemasImported.contains(nsURI)) {
					createElement(parent, GeneratorConstants.XSD_IMPORT, GeneratorConstants.XML_SCHEMA_NAMESPACE, 
							new String[][] { { GeneratorConstants.NAMESPACE, nsURI} });
					addNamespacePrefix(parent, Namespace.getNamespace(prefix, nsURI));
					unboundSchemasImported.add(nsURI);
				}
				// Unbound schemas never reach the include and import-with-location branches below.
				continue;
			}
			
			// Schemas with no content are skipped and get no import and no prefix declaration.
			if (typeSchema.getContent().isEmpty())
				continue;

			// A schema in the target namespace is pulled in with xsd:include and only a location;
			// any other URI, including null, gets xsd:import with both namespace and location.
			if(nsURI != null && nsURI.equals(getContext().getTargetNS().getURI())) {
				createElement(parent, GeneratorConstants.XSD_INCLUDE, GeneratorConstants.XML_SCHEMA_NAMESPACE, 
						new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_SCHEMA_LOCATION, 
							xsdContext.getFileName(typeSchema.getDocument()) } });
			}else {
				createElement(parent, GeneratorConstants.XSD_IMPORT, GeneratorConstants.XML_SCHEMA_NAMESPACE, 
						new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAMESPACE, nsURI }, 
					{ GeneratorConstants.XSD_ATTRIBUTE_SCHEMA_LOCATION, xsdContext.getFileName(typeSchema.getDocument()) } });
			}

			// Declares the prefix for each included or imported schema so that qualified parameter
			// types that use it resolve.
			addNamespacePrefix(parent, Namespace.getNamespace(prefix, nsURI));
		}
	}

	/**
	 * Generate porttype elements.
	 * 
	 * @param inMsgName Name of the input message.
	 * @param outMsgName Name of the output message.
	 * @param inMsgNameAsync Name of the input message for the asynchronous operation, or null
	 * @throws AlraNoException
	 */
	protected void generatePortTypes(String inMsgName, String outMsgName, String inMsgNameAsync) throws AlraNoException {
		// The synchronous portType, named by the context's NC name, holds a request-response
		// operation.
		Element portType = createElement(getContext().getDefinitions(), GeneratorConstants.WSDL_PORT_TYPE,
				new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, getContext().getPortTypeNCName() } });

		// process documentation
		String doc = getContext().getPODocumentation();
		if (!isEmpty(doc)) {
			// Written as wsdl:documentation in the WSDL namespace; XSD_DOCUMENTATION only supplies
			// the local name.
			Element documentation = createElement(portType, GeneratorConstants.XSD_DOCUMENTATION, GeneratorConstants.WSDL_SCHEMA_NAMESPACE);
			documentation.setText(doc);
		}

		// operation
		Element operation = createElement(portType, GeneratorConstants.WSDL_OPERATION,
				new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, getOperationName() } });
		// Message references use the target prefix, for example "p:invokeMsg" and
		// "p:invokeResponseMsg".
		createElement(operation, GeneratorConstants.WSDL_INPUT, new String[][] { { "message",
			getContext().getTargetNS().getPrefix() + ":" + inMsgName } });

		createElement(operation, GeneratorConstants.WSDL_OUTPUT, new String[][] { { "message",
			getContext().getTargetNS().getPrefix() + ":" + outMsgName } });
		
		// portType for the asynchronous operation - only the input message element
		if(inMsgNameAsync != null) {
			// The one-way portType is named with the "OneWay" suffix, and its operation, named
			// operationName + "OneWay", has an input and no output.
			portType = createElement(getContext().getDefinitions(), GeneratorConstants.WSDL_PORT_TYPE,
					new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME, getContext().getPortTypeNCName() + GeneratorConstants.WSDL_PORT_TYPE_ONEWAY_NAME_SUFFIX } });

			// process documentation
			doc = getContext().getPODocumentation();
			if (!isEmpty(doc)) {
				Element documentation = createElement(portType, GeneratorConstants.XSD_DOCUMENTATION, GeneratorConstants.WSDL_SCHEMA_NAMESPACE);
				documentation.setText(doc);
			}

			// operation
			operation = createElement(portType, GeneratorConstants.WSDL_OPERATION,
					new String[][] { { GeneratorConstants.XSD_ATTRIBUTE_NAME,  new StringBuffer(getOperationName()).append(GeneratorConstants.WSDL_PORT_TYPE_ONEWAY_NAME_SUFFIX).toString()} });
			// Refers to the message built from the "OneWay" schema element, for example
			// "p:invokeOneWayMsg".
			createElement(operation, GeneratorConstants.WSDL_INPUT, new String[][] { { "message",
				getContext().getTargetNS().getPrefix() + ":" + inMsgNameAsync } });
		}
	}

	@Override
	public Namespace getDocumentNS() {
		// WSDL is the document namespace for this generator.
		return GeneratorConstants.WSDL_SCHEMA_NAMESPACE;
	}

	/**
	 * Check if the string is null or blank
	 * @param str
	 * @return
	 */
	private boolean isEmpty(String str) {
		// A whitespace-only string counts as empty.
		return str == null || str.trim().length() == 0;
	}
	
	/**
	 * Checks whether the underlying CM POs is a BPD and not an AIS
	 * @return
	 * @throws AlraNoException
	 */
	private boolean isBPD() throws AlraNoException {
		// True only for a BPDTransferDataHelper, so a TWProcess gets no one-way element, message
		// or portType.
		return getContext().getPO(null, null) instanceof BPDTransferDataHelper;
	}
	
	/**
	 * Get the name of the operation.
	 * @return
	 */
	private String getOperationName() throws AlraNoException {
		// Precedence: the annotation's operation name, then a process's SCA connector operation,
		// then the default. The method is called repeatedly during generation and recomputes each
		// time.
		if(wsdlAnnotation != null && 
				wsdlAnnotation.getOperationName() != null)
			return wsdlAnnotation.getOperationName();
		else if(getContext().getPO(null, null) instanceof TWProcess) {
			TWProcess twProcess = (TWProcess)getContext().getPO(null, null);
			// Only process items of the kind "SCAConnector" are considered.
			List<TWProcessItem> processItems = twProcess.getProcessItems("SCAConnector");
			if(!processItems.isEmpty()) {
				// only the first SCA Connector is taken into account
				TWProcessItem scaConnectorProcessItem = processItems.get(0);
				SCAConnector scaConnector = (SCAConnector)scaConnectorProcessItem.getTWComponentPO();
				String connectorOpName = scaConnector.getOperationName();
				// A null or empty connector operation name falls through to the default.
				if(connectorOpName != null && connectorOpName.length() > 0)
					return connectorOpName;
			}
		}
		// Yields "invoke", so the messages become "invokeMsg" and "invokeResponseMsg".
		return GeneratorConstants.WSDL_DEFAULT_OPERATION_NAME;
	}
}
