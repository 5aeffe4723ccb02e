/*
 * Holds the string names shared by the builder and the resource: XML attribute and element names
 * read from registry query results, the two type values compared in getWSDLBsrURI and the builder,
 * and the query suffix added to a bsrURI for its relative form.
 */
package com.alvilin.server.eai.wsrr;

public class RegistryConstants {

	
	/**
	 * Matched against property names in the builder; a property with this name replaces the
	 * resource's bsrURI and so its map key.
	 */
	public static final String BSURI = "bsrURI";
	public static final String TYPE = "type";
	public static final String TYPE_WSDLDocument = "WSDLDocument";
	public static final String PROPERTIES = "properties";
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String NAMESPACE = "namespace"; 
	public static final String SERVICE_NAME = "serviceName";
	public static final String DESCRIPTION = "description";
	public static final String TYPE_WSDLService = "WSDLService";
	public static final String TARGET_BSURI = "targetBsrURI";
	public static final String TARGET_TYPE = "targetType";
	public static final String RELATIONSHIPS = "relationships";
	/**
	 * Appended as-is by getWSDLBsrURI, so it carries its own leading question mark.
	 */
	public static final String RELATIVE_PARAMETER = "?type=relative";
	public static final String DOCUMENT = "document";
	public static final String IMPORTED_WSDLS = "importedWSDLs";
	public static final String IMPORTED_XSDS = "importedXSDs";
	
}
