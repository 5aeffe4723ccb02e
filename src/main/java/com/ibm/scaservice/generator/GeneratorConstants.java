package com.ibm.scaservice.generator;

import com.alvilin.core.xml.XMLConstants;

import org.jdom.Namespace;

/**
 * Constants used for generating WSDL documents.
 * 
 */
public interface GeneratorConstants {

	/**
	 * WSDL namespace
	 */
	public final static Namespace WSDL_SCHEMA_NAMESPACE = Namespace.getNamespace("wsdl",
			"http://schemas.xmlsoap.org/wsdl/");

	/**
	 * XML Schema Namespace.
	 */
	public final static Namespace XML_SCHEMA_NAMESPACE = XMLConstants.XML_SCHEMA_NAMESPACE;
	
	/**
	 * CMT Namespace.
	 */
	public final static Namespace CMT_SCHEMA_NAMESPACE = Namespace
			.getNamespace("cmt", "http://ibm.org/cmt/");
		
	/**
	 * XML Schema attribute 'form' value 'qualified'.
	 */
	public final static String XSD_ATTRIBUTE_FORM_QUALIFIED = "qualified";
	
	/**
	 * XML Schema attribute 'form' value 'unqualified'.
	 */
	public final static String XSD_ATTRIBUTE_FORM_UNQUALIFIED = "unqualified";
	
	/**
	 * Namespace
	 */
	public final static String NAMESPACE = "namespace";

	/**
	 * Namespace prefix
	 */
	public final static String NS_PREFIX = "tns";

	/**
	 * Target namespace
	 */
	public final static String TARGET_NAMESPACE = "targetNamespace";

	/**
	 * wsdl:definition
	 */
	public final static String WSDL_DEFINITION = "definition";

	/**
	 * wsdl:definitions
	 */
	public final static String WSDL_DEFINITIONS = "definitions";

	/**
	 * wsdl:message
	 */
	public final static String WSDL_MESSAGE = "message";

	/**
	 * wsdl:operation
	 */
	public final static String WSDL_OPERATION = "operation";

	/**
	 * wsdl:input
	 */
	public final static String WSDL_INPUT = "input";

	/**
	 * wsdl:output
	 */
	public final static String WSDL_OUTPUT = "output";

	/**
	 * wsdl:portType
	 */
	public final static String WSDL_PORT_TYPE = "portType";
	
	/**
	 * NC name suffix for one-way part of a portType
	 */
	public final static String WSDL_PORT_TYPE_ONEWAY_NAME_SUFFIX = "OneWay";

	/**
	 * wsdl:part
	 */
	public final static String WSDL_PART = "part";

	/**
	 * wsdl:types
	 */
	public final static String WSDL_TYPES = "types";

	/**
	 * Name of the default message part.
	 */
	public final static String WSDL_DEFAULT_PART_NAME = "parameters";

	/**
	 * Suffix of request message.
	 */
	public final static String WSDL_DEFAULT_REQ_SUFFIX = "Request";

	/**
	 * Suffix of response message.
	 */
	public final static String WSDL_DEFAULT_RESP_SUFFIX = "Response";

	/**
	 * Name of the default operation.
	 */
	public final static String WSDL_DEFAULT_OPERATION_NAME = "invoke";

	/**
	 * Name of the default asynchronous operation.
	 */
	public final static String WSDL_DEFAULT_ASYNC_OPERATION_NAME = "invokeOneWay";
	/**
	 * Name of the input message for a WSDL operation for process BPD.
	 */
	public final static String WSDL_DEFAULT_INPUT_ELEMENT_NAME = "Input";
	
	/**
	 * Name of the output message for a WSDL operation for process BPD.
	 */
	public final static String WSDL_DEFAULT_OUTPUT_ELEMENT_NAME = "Output";

	/**
	 * WSDL document file type.
	 */
	public final static String WSDL_FILE_TYPE = "wsdl";

	/**
	 * XML Schema 'any' element.
	 */
	public final static String XSD_ANY = "any";
	
	/**
	 * XML Schema 'anyType' type.
	 */
	public final static String XSD_ANY_TYPE = "anyType";
	
	/**
	 * XML Schema attribute.
	 */
	public final static String XSD_ATTRIBUTE = "attribute";

	/**
	 * XML Schema attribute maxOccurs.
	 */
	public final static String XSD_ATTRIBUTE_MAX_OCCURS = "maxOccurs";

	/**
	 * XML Schema attribute minOccurs.
	 */
	public final static String XSD_ATTRIBUTE_MIN_OCCURS = "minOccurs";

	/**
	 * XML Schema attribute mixed.
	 */
	public final static String XSD_ATTRIBUTE_MIXED = "mixed";

	/**
	 * XML Schema attribute name.
	 */
	public final static String XSD_ATTRIBUTE_NAME = "name";

	/**
	 * XML Schema attribute namespace.
	 */
	public final static String XSD_ATTRIBUTE_NAMESPACE = "namespace";
	
	/**
	 * XML schema attribute nillable.
	 */
	public final static String XSD_ATTRIBUTE_NILLABLE = "nillable";
	
	/**
	 * XML Schema attribute schema location.
	 */
	public final static String XSD_ATTRIBUTE_SCHEMA_LOCATION = "schemaLocation";

	/**
	 * XML Schema attribute value.
	 */
	public final static String XSD_ATTRIBUTE_VALUE = "value";

	/**
	 * XSD attribute type
	 */
	public final static String XSD_ATTRIBUTE_TYPE = "type";

	/**
	 * XML Schema attribute 'form'
	 */
	public final static String XSD_ATTRIBUTE_FORM = "form";

	
	/**
	 * XML Schema attribute 'attribute reference'
	 */
	public final static String XSD_ATTRIBUTE_REF = "ref";

	/**
	 * XML Schema complex type.
	 */
	public final static String XSD_COMPLEX_TYPE = "complexType";

	/**
	 * XML Schema simple type.
	 */
	public final static String XSD_SIMPLE_TYPE = "simpleType";

	/**
	 * XML Schema element.
	 */
	public final static String XSD_ELEMENT = "element";

	/**
	 * XML Schema facets -- fractionDigits
	 */
	public final static String XSD_FACET_FRACTION_DIGITS = "fractionDigits";

	/**
	 * XML Schema facets - totalDigits
	 */
	public final static String XSD_FACET_TOTAL_DIGITS = "totalDigits";

	/**
	 * XML Schema facets -- enumeration
	 */
	public final static String XSD_FACET_ENUMERATION = "enumeration";

	/**
	 * XML Schema import
	 */
	public final static String XSD_IMPORT = "import";

	/**
	 * XML Schema include
	 */
	public final static String XSD_INCLUDE = "include";

	/**
	 * XSD processContents attribute.
	 */
	public final static String XSD_PROCESS_CONTENTS = "processContents";

	/**
	 * XSD schema element
	 */
	public final static String XSD_SCHEMA = "schema";

	/**
	 * XSD schemaLocation attribute
	 */
	public final static String XSD_SCHEMA_LOCATION = "schemaLocation";

	
	/**
	 * XSD sequence element
	 */
	public final static String XSD_SEQUENCE = "sequence";

	/**
	 * XSD restriction element
	 */
	public final static String XSD_RESTRICTION = "restriction";

	/**
	 * XSD documentation element
	 */
	public final static String XSD_DOCUMENTATION = "documentation";

	/**
	 * XSD annotation element
	 */
	public final static String XSD_ANNOTATION = "annotation";

	/**
	 * XML Schema document file type.
	 */
	public final static String XSD_FILE_TYPE = "xsd";
	
	/**
	 * Prefix of System Toolkit namespaces.
	 */
	public final static String XSD_SYSTEM_TOOLKIT_TNS = "http://TWSYS";
	
	/**
	 * Modifier name.
	 */
	public final static String WLE_MODIFIER = "WLE";
	
	/**
	 * Constant for modified state.
	 */
	public final static String CM_DESCRIPTOR_MODIFIED = "Modified";
	
	/**
	 * Constant for version ID.
	 */
	public final static String CM_DESCRIPTOR_VERSION_ID = "versionID";
	
	/**
	 * Constant for modifier.
	 */
	public final static String CM_DESCRIPTOR_MODIFIER = WLE_MODIFIER;
	
	/**
	 * Separator character used for CM.
	 */
	public final static String CM_SEPARATOR_CHAR = "#";
	
	/**
	 * CM Id prefix.
	 */
	public final static String CM_OD_ID_PREFIX = "CMT";
	
	/**
	 * CM type prefix.
	 */
	public final static String CM_SE_ID_PREFIX = "SE";
	
	/**
	 * CM type prefix.
	 */
	public final static String CM_COMPLEX_TYPE_ID_PREFIX = "XT";
	
	/**
	 * CM type prefix.
	 */
	public final static String CM_ELEMENT_ID_PREFIX = "XE";
	
	/**
	 * CM URI fragment for port types.
	 */
	public final static String CM_PORT_TYPE_URI_FRAGMENT = "/@ePortTypes.";
	
	/**
	 * CM URI fragment for operations.
	 */
	public final static String CM_OPRATION_URI_FRAGMENT = "/@eOperations.";
	
	/**
	 * CMT object definition portion file appendix.
	 */
	public final static String CMT_OBJ_DEF_PORTION_FILE_NAME = "_objDef";
	
	/**
	 * CMT file type.
	 */
	public final static String CMT_FILE_TYPE = "cmt2";
	
	/**
	 * CMT type is BPD.
	 */
	public final static String BPD = "BPD";
	
	/**
	 * CMT type is AIS.
	 */
	public final static String AIS = "AIS";
	
}
