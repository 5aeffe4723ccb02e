/*
 * Holds one registry item as parsed by RegistryResourceBuilder: its bsrURI and type, a map of
 * name/value properties and a map of relationships keyed by relationship name. The builder creates
 * it, fills it through addProperty and addRelationship, and may replace the bsrURI while reading
 * properties. The name, namespace, service name and description getters read straight from the
 * properties map. getWSDLBsrURI derives the URI for fetching the WSDL, switching to the relative
 * form when a WSDL document or service has document or imported relationships.
 */
package com.alvilin.server.eai.wsrr;

import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RegistryResource implements Serializable {

    private static final long serialVersionUID = 3782749769692494333L;
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = RegistryResource.class.getName();

	// BSRURI
	private String bsrURI = null;
	
	// Type of item 
	//WSDLService, WSDLInterface, Document (or WSDLDocument)
	private String type = null;
	
	// Name/value properties of the item
	private HashMap<String, String> properties;
	
	// Relationships of the item, keyed by relationship name
	private HashMap<String, Relationship> relationships;
	
	// 	The WSRR just returns a qualified WSDL Service name in the form:
	//  {namespace}localName (i.e. {http://com.example}HelloService)
	private String wsdlServiceName = null;

	
	/**
	 * Both maps start empty, so the property getters return null until properties are added;
	 * either argument may be null, as the builder passes null for a missing attribute.
	 */
	public RegistryResource(String bsrURI, String type) {
		this.properties = new HashMap<String, String>();
		this.relationships = new HashMap<String, Relationship>();
		this.bsrURI = bsrURI;
		this.type = type;
	}

	/**
	 * A repeated key overwrites the earlier value, so the last property with a given name wins.
	 */
	public void addProperty(String key, String value) {
		final String METHOD_NAME = "addProperty";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Adding property key: "+key+" value: "+value);
		}
		this.properties.put(key, value);
	}
	
	
	/**
	 * Keyed by relationship name, so a second relationship with the same name replaces the first
	 * and only one target per name is kept.
	 */
	public void addRelationship(String name, Relationship relationship) {
		final String METHOD_NAME = "addRelationship";
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Adding relationship key: "+name+" value: "+relationship);
		}
		this.relationships.put(name, relationship);
	}
	
	public Relationship getRelationship (String relationshipName)
	{
		return (Relationship) this.relationships.get(relationshipName);
	}

	
	/**
	 * Returns the live map, not a copy, so changes made through it show in this resource.
	 */
	public HashMap<String, Relationship> getRelationships() {
		return relationships;
	}
	
//	 BSRURI
	public String getBsrURI() {
		return bsrURI;
	}
	
	/**
	 * Example: type WSDLDocument, bsrURI abc with a document relationship gives abc?type=relative;
	 * with none of the three relationships it gives abc; any other type, including null or
	 * WSDLInterface, gives abc unchanged.
	 */
	public String getWSDLBsrURI()
	{

		final String METHOD_NAME = "getWSDLBsrURI";
		// For WSDLDocument and WSDLService types, the relative form of the bsrURI is
		// returned when the resource has document or imported WSDL/XSD relationships
		
		String resolvedWSDLBsrURI = bsrURI;

		// Only these three relationship names are checked; relationships under any other name
		// leave the result unchanged.
		Relationship docRelationship = getRelationship(RegistryConstants.DOCUMENT);
		Relationship wsdlRelationship = getRelationship(RegistryConstants.IMPORTED_WSDLS);
		Relationship xsdRelationship = getRelationship(RegistryConstants.IMPORTED_XSDS);

		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Relationships doc: "
						+ docRelationship + " wsdl" + wsdlRelationship + "xsd "
						+ xsdRelationship);
		}

		if (RegistryConstants.TYPE_WSDLDocument.equals(this.type)) {
			if (docRelationship == null && wsdlRelationship == null
					&& xsdRelationship == null) {
				resolvedWSDLBsrURI = bsrURI;
			} else {
				resolvedWSDLBsrURI = bsrURI + RegistryConstants.RELATIVE_PARAMETER;
			}
		}
			

		// The two type checks cannot both match, so at most one branch rewrites the result.
		if (RegistryConstants.TYPE_WSDLService.equals(this.type)) {
			if (docRelationship == null && wsdlRelationship == null
					&& xsdRelationship == null) {
				resolvedWSDLBsrURI = bsrURI;
			} else {
				resolvedWSDLBsrURI = bsrURI + RegistryConstants.RELATIVE_PARAMETER;
			}
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Returning WSDL BsrURI: " + resolvedWSDLBsrURI);
		}
		
		return resolvedWSDLBsrURI;
	}
	
//	 Type of item 
	//WSDLService, WSDLInterface, Document (or WSDLDocument)
	public String getType() {
		return type;
	}

	
	public void setBsrURI(String bsrURI) {
		this.bsrURI = bsrURI;
	}

	
	public void setType(String type) {
		this.type = type;
	}


	// Name property
	public String getName() {
		// Returns null when no property of that name was added.
		return (String) properties.get(RegistryConstants.NAME);
	}

	// Namespace property
	public String getNamespace() {
		return (String) properties.get(RegistryConstants.NAMESPACE);
	}
	
	public String getServiceName() {
		return (String) properties.get(RegistryConstants.SERVICE_NAME);
	}
	
	// Description property
	public String getDescription() {
		return (String) properties.get(RegistryConstants.DESCRIPTION);
	}
	
	/**
	 * Non-static inner class, so each instance is tied to the resource that created it and is
	 * built as resource.new Relationship(...); serializing it also serializes that enclosing
	 * resource.
	 */
	public class Relationship implements Serializable {
		
		private static final long serialVersionUID = 4533133923491403311L;

		private String name;
		private String targetBsrURI;
		private String targetType;
		
		public Relationship(String name, String targetBsrURI, String targetType) {
			this.name = name;
			this.targetBsrURI = targetBsrURI;
			this.targetType = targetType;
		}
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTargetBsrURI() {
			return targetBsrURI;
		}
		public void setTargetBsrURI(String targetBsrURI) {
			this.targetBsrURI = targetBsrURI;
		}
		public String getTargetType() {
			return targetType;
		}

		public void setTargetType(String targetType) {
			this.targetType = targetType;
		}

		/**
		 * Used in the FINE log messages of addRelationship and getWSDLBsrURI.
		 */
		public String toString()
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("Relationship: name="+this.name+" targetBsrURI="+this.targetBsrURI+" targetType="+this.targetType);
			return buffer.toString();
		}
		
	}

	public String getWsdlServiceName() {
		return wsdlServiceName;
	}

	/**
	 * The builder sets this from the name property only for WSDLService resources; for other types
	 * it stays null.
	 */
	public void setWsdlServiceName(String wsdlServiceName) {
		this.wsdlServiceName = wsdlServiceName;
	}
	
}
