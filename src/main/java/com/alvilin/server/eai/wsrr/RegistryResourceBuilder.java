/*
 * Parses registry query results held as an XML string into RegistryResource objects and caches
 * them in a map keyed by bsrURI. The XML comes from the constructor or setResourceXMLContent and
 * must be set before loadResources or loadRelationship, each of which parses it again on every
 * call. loadResources reads every child of the root as one resource with its properties and
 * relationships. loadRelationship reads a relationships fragment, or a resource wrapping one, and
 * adds its relationships to the cached resource with the given bsrURI, or to a new resource that
 * is not put in the map.
 */
package com.alvilin.server.eai.wsrr;

import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class RegistryResourceBuilder {

	// Logger features.
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	// This is for logging purposes
	private static final String CLASS_NAME = RegistryResourceBuilder.class.getName();

	/**
	 * A later resource with the same key replaces the earlier one; HashMap accepts a null key when
	 * no bsrURI is found.
	 */
	private HashMap<String,RegistryResource> registryResources;
	
	/**
	 * Stays null after the no-argument constructor until setResourceXMLContent is called.
	 */
	private String xmlContent = null;


	public RegistryResourceBuilder(String xmlQueryResult) {
		
		this.registryResources = new HashMap <String,RegistryResource>();
		this.xmlContent = xmlQueryResult;
		
	}
	
	public RegistryResourceBuilder()
	{
		this.registryResources = new HashMap <String,RegistryResource>();
	}
	
	public void loadResources() throws JDOMException
	{
		final String METHOD_NAME = "loadResources";

		// Each direct child of the root is taken as one resource element whatever its element
		// name.
		Document document = XMLUtilities.stringToDocument(this.xmlContent);
		Element resourcesElement = document.getRootElement();

		List resources = resourcesElement.getChildren();
		Iterator resourceItr = resources.iterator();
    	while(resourceItr.hasNext()) {
    		Element resourceElement = (Element) resourceItr.next();
			
			// Either attribute may be missing; its value then stays null and the resource is
			// created with null in that slot.
			Attribute bsrURIAttribute = resourceElement.getAttribute("bsrURI");
			Attribute typeAttribute = resourceElement.getAttribute("type");

    		String bsrURI = null;
    		String type = null;

			if (bsrURIAttribute != null) {
				bsrURI = bsrURIAttribute.getValue();
			}
			if (typeAttribute != null) {
				type = typeAttribute.getValue();
			}
			if (logger.isLoggable(Level.FINE) && (bsrURI != null || type != null)) {
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Creating resource for bsrURI: "
								+ bsrURI + " Type: " + type);
			}
    		
			RegistryResource registryResource = new RegistryResource(bsrURI,
					type);
			
			// Add the resource attributes and relationships
	       	Element resourceProperties = resourceElement.getChild(RegistryConstants.PROPERTIES);
	    	// Every resource element must have a properties child, since getChild returns null
	    	// without one and getChildren would then be called on null.
	    	List properties = resourceProperties.getChildren();
	    	Iterator propertyItr = properties.iterator();	
	    	while (propertyItr.hasNext()) {
	    		Element property = (Element)propertyItr.next();
	    		// Each property element must carry both name and value attributes.
	    		String name = property.getAttribute(RegistryConstants.NAME).getValue();
	    		String value = property.getAttribute(RegistryConstants.VALUE).getValue();
		   		registryResource.addProperty(name, value);

		   		// Add bsrURI to the registryResources hashmap
		   		if (name.equals(RegistryConstants.BSURI)) {  
		   			// The property overrides the attribute, so with attribute X and property Y the
		   			// resource is stored under Y.
		   			bsrURI = value;
		   			registryResource.setBsrURI(value);
		   		}
				// For a WSDLService the name property also becomes wsdlServiceName, so both
				// getters return the same value.
				if (RegistryConstants.TYPE_WSDLService.equals(type)
						&& RegistryConstants.NAME.equals(name)) {
					registryResource.setWsdlServiceName(value);
				}
		   	}
	    	// Stored only after all properties are read so the key reflects any bsrURI property;
	    	// relationships added below still reach the stored object because the map holds the
	    	// same reference.
	    	this.registryResources.put(bsrURI, registryResource);
			
			Element relationshipsElement = resourceElement
					.getChild(RegistryConstants.RELATIONSHIPS);

			// The relationships element is optional; without it the resource keeps an empty
			// relationship map.
			if (relationshipsElement != null) {
				List relationships = relationshipsElement.getChildren();
				Iterator relationshipItr = relationships.iterator();
				while (relationshipItr.hasNext()) {
					Element relationshipElement = (Element) relationshipItr
							.next();

					Attribute nameAttribute = relationshipElement
							.getAttribute(RegistryConstants.NAME);
					Attribute targetBsrURIAttribute = relationshipElement
							.getAttribute(RegistryConstants.TARGET_BSURI);
					Attribute targetTypeAttribute = relationshipElement
							.getAttribute(RegistryConstants.TARGET_TYPE);

					// Missing relationship attributes default to empty strings, unlike the
					// resource attributes above, which stay null.
					String name = "";
					String targetBsrURI = "";
					String targetType = "";
					if (nameAttribute != null) {
						name = nameAttribute.getValue();
					}
					if (targetBsrURIAttribute != null) {
						targetBsrURI = targetBsrURIAttribute.getValue();
					}
					if (targetTypeAttribute != null) {
						targetType = targetTypeAttribute.getValue();
					}
					if (logger.isLoggable(Level.FINE)) {
						logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
								"Creating resource for relationship name: "
										+ name + " Target bsrURI: "
										+ targetBsrURI + " Target Type: "
										+ targetType);
					}

					RegistryResource.Relationship relationship = registryResource.new Relationship(
							name, targetBsrURI, targetType);

					// Relationships with the same name overwrite each other in the resource's map.
					registryResource.addRelationship(name, relationship);
				}
			}

    	}
	}
	

	/**
	 * Returns the live map, so callers see resources added by later loads.
	 */
	public Map<String,RegistryResource> getRegistryResources() {
		return this.registryResources;
	}
	
	/**
	 * Example: a root named relationships is read directly; a root with another name must wrap a
	 * resource element, whose bsrURI attribute fills a null resourceBsrURI and whose relationships
	 * child supplies the entries.
	 */
	public RegistryResource loadRelationship (String resourceBsrURI) throws JDOMException
	{
		final String METHOD_NAME = "loadRelationship";

		Document document = XMLUtilities.stringToDocument(this.xmlContent);
		Element rootElement = document.getRootElement();
		Element relationshipsElement = rootElement;

		// Remove wrapping elements if needed to get to the relationships element
		if (!rootElement.getName().equals(RegistryConstants.RELATIONSHIPS)) {
			// A root not named relationships must contain a resource element; getChild returns
			// null otherwise and getChildren would be called on null.
			Element resourceElement = (Element)rootElement.getChild("resource");
			// Empty placeholder, so a resource with no relationships child yields a resource with
			// nothing added.
			relationshipsElement = new Element(RegistryConstants.RELATIONSHIPS);
			List children = resourceElement.getChildren();
    		Iterator childItr = children.iterator();
    		while (childItr.hasNext()) {
    			Element childElement = (Element) childItr.next();

    			// Get the bsruri for the resource if it is not passed in
    			if (resourceBsrURI == null) {
    				// Read inside the loop, so this happens only when the resource has at least
    				// one child; with no children a null resourceBsrURI stays null.
    				Attribute bsrURIAttribute = resourceElement.getAttribute("bsrURI");
    				if (bsrURIAttribute != null) {
    					resourceBsrURI = bsrURIAttribute.getValue();
    				}
    			}
    			if (childElement.getName().equals(RegistryConstants.RELATIONSHIPS)) {
    				relationshipsElement = childElement;
    				// Stops at the first relationships child; the bsrURI was already filled on the
    				// first pass.
    				break;
    			}
    		}
		}
		else
		{
			relationshipsElement = rootElement;
		}

		List relationships = relationshipsElement.getChildren();
		Iterator relationshipItr = relationships.iterator();

		// Create resource to add relationship to
		RegistryResource registryResource = null;
		
		// Find the existing resource as it probably exists
		registryResource = getRegistryResource(resourceBsrURI);
		if (registryResource == null) {
			// Created with a null type and not added to the map, so getWSDLBsrURI on it returns
			// the bsrURI unchanged.
			registryResource = new RegistryResource(resourceBsrURI, null);
		}

		while (relationshipItr.hasNext()) {
			Element relationshipElement = (Element) relationshipItr.next();

			Attribute nameAttribute = relationshipElement.getAttribute(RegistryConstants.NAME);
			Attribute targetBsrURIAttribute = relationshipElement.getAttribute(RegistryConstants.TARGET_BSURI);
			Attribute targetTypeAttribute = relationshipElement.getAttribute(RegistryConstants.TARGET_TYPE);

			String name = "";
			String targetBsrURI = "";
			String targetType = "";
			if (nameAttribute != null) {
				name = nameAttribute.getValue();
			}
			if (targetBsrURIAttribute != null) {
				targetBsrURI = targetBsrURIAttribute.getValue();
			}
			if (targetTypeAttribute != null) {
				targetType = targetTypeAttribute.getValue();
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
						"Creating resource for relationship name: " + name
								+ " Target bsrURI: " + targetBsrURI
								+ " Target Type: " + targetType);
			}

			// For a cached resource this changes the object held in the map itself.
			RegistryResource.Relationship relationship = registryResource.new Relationship(name, targetBsrURI, targetType);
			registryResource.addRelationship(name, relationship);
		}

		return registryResource;
	}
	
	public RegistryResource getRegistryResource(String bsrURIkey)
	{
		// Returns null when no resource was stored under this key.
		return (RegistryResource)this.registryResources.get(bsrURIkey);
	}

	public void setResourceXMLContent(String fullResourceContent) {
		// Affects only the next loadResources or loadRelationship call; resources already loaded
		// stay in the map.
		this.xmlContent = fullResourceContent;
	}
}
