package com.alvilin.data.wsdl;

import com.alvilin.core.XMLUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.jdom.Element;

/**
 * WSDL data representation.
 */
public class TWWSDLData implements Serializable {
	private static final long serialVersionUID = 8404057138475669682L;
	private List<TWServiceData> services = new ArrayList<TWServiceData>();
	private String targetNamespace;
	
	// XSD types keyed by TWTypeData:name
	private Map<QName,TWTypeData> xsdTypes = new HashMap<QName,TWTypeData>();
	// XSD element TWTypeData:name keyed by TWTypeData:elementName
	private Map<QName,QName> xsdElementTypeMapping = new HashMap<QName,QName>();
	// Key: namespace, Value: Boolean ("Value" can not be null)
	private Map<String,Boolean> elementFormQualifiedMapping = new HashMap<String,Boolean>();
	
	private boolean xscdEnabled;
	// Namespace URI in key, prefix in value
	private Map<String,String> namespaceContext;
	// To be used for evaluating XPATH
	private NamespaceContext nsCtx;

	/**
	 * Returns target namespace.
	 */
	public String getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * @param targetNamespace
	 *            namespace to set
	 */
	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	/**
	 * Returns services.
	 */
	public List<TWServiceData> getServices() {
		return services;
	}

	/**
	 * Adds a service.
	 */
	public void addService(TWServiceData service) {
		services.add(service);
	}
	
	/**
	 * Returns service given name.
	 */
	public TWServiceData getServiceByName(QName serviceName) {
		// Exact QName match is tried first, so a service in the requested namespace wins over one
		// that only shares its local part. A null serviceName throws.
		for (int i=0; i < services.size(); i++) {
			TWServiceData current = services.get(i);
			
			if (serviceName.equals(current.getName())) {
				return current;
			}
		}
		
		// Try just by local part.
		for (int i=0; i < services.size(); i++) {
			TWServiceData current = services.get(i);
			
			if (serviceName.getLocalPart().equals(current.getName().getLocalPart())) {
				return current;
			}
		}
		
		// Callers must handle null when neither pass matches.
		return null;
	}

	/**
	 * Returns as XML.
	 */
	public Element toXMLElement() {
		// Uses the simple class name, e.g. "TWWSDLData", so a subclass produces its own element
		// name.
		Element result = new Element(this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1));
		
		if (targetNamespace != null) result.setAttribute("targetNamespace", targetNamespace);
		
		if (services != null) {
			Iterator<TWServiceData> iter = services.iterator();

			while (iter.hasNext()) {
				TWServiceData current = iter.next();
				result.addContent(current.toXMLElement());
			}
		}

		if (xsdTypes != null) {
			// Types come out in HashMap order, not insertion order, so output order may differ
			// between runs.
			Iterator<TWTypeData> iter = xsdTypes.values().iterator();

			while (iter.hasNext()) {
				TWTypeData current = iter.next();
				result.addContent(current.toXMLElement());
			}
		}
		
		return result;
	}
	
	/**
	 * Returns as String.
	 */
	public String toString() {
		return XMLUtilities.getXMLAsString(toXMLElement(), true, true, false);
	}
	
	/**
	 * Returns XSD type given name.
	 */
	public TWTypeData getXSDType(QName typeName) {
		return xsdTypes.get(typeName);
	}
	
	/**
	 * Returns XSD types in map form.
	 */
	public Map<QName,TWTypeData> getXSDTypes() {
		return xsdTypes;
	}
	
	/**
	 * Returns collection of types.
	 */
	public Collection<TWTypeData> getXSDTypesValues() {
		return xsdTypes.values();
	}
	
	/**
	 * Adds XSD type.
	 */
	public void addXSDType(TWTypeData typeData) {
		// A type with an existing name replaces the earlier entry.
		xsdTypes.put(typeData.getName(), typeData);
		
		// Only element types get an element-name mapping, so getXSDElementType finds nothing for
		// non-element types.
		if (typeData.isElement()) {
			xsdElementTypeMapping.put(typeData.getElementName(), typeData.getName());
		}
	}
	
	/**
	 * Returns XSD type given element name.
	 */
	public TWTypeData getXSDElementType(QName elementName) {
		// An unmapped element name gives a null key, which yields null unless a type was stored
		// under a null name.
		return getXSDType(xsdElementTypeMapping.get(elementName));
	}

	/**
	 * Returns true if XSCD is enabled, false otherwise.
	 */
	public boolean isXSCDEnabled() {
		return xscdEnabled;
	}

	/**
	 * Sets XSCD enabled.
	 */
	public void setXSCDEnabled(boolean xscdEnabled) {
		this.xscdEnabled = xscdEnabled;
	}

	/**
	 * Returns namespace bindings.
	 */
	public Map<String,String> getNamespaceContext() {
		return namespaceContext;
	}

	/**
	 * Sets namespace bindings.
	 */
	public void setNamespaceContext(Map<String,String> namespaceBindings) {
		this.namespaceContext = namespaceBindings;
	}

	/**
	 * Returns true if type referenced, false otherwise.
	 */
	public boolean isTypeReferenced(QName referrerTypeName, QName typeName) {
		return isTypeReferenced(getXSDType(referrerTypeName), getXSDType(typeName));
	}

	/**
	 * Returns true if type referenced, false otherwise.
	 */
	public boolean isTypeReferenced(TWTypeData referrerTypeData, TWTypeData typeData) {
		return checkTypeReferenced(new Stack<TWTypeData>(), referrerTypeData, typeData);
	}
	
	/**
	 * Check if whether type is referenced.
	 */
	private boolean checkTypeReferenced(Stack<TWTypeData> pathStack, TWTypeData referrerTypeData, TWTypeData typeData) {
		// The stack holds the current path from the starting type. Revisiting a type on that path
		// is a cycle, and stopping here keeps recursive schemas from recursing forever.
		if (pathStack.contains(referrerTypeData)) {
			// Cycle involving another type that is not of interest
			return false;
		}
		
		// Pushed before walking properties and popped after, so the stack always mirrors the path.
		// An early true return skips the pop, but the search ends there anyway.
		pathStack.push(referrerTypeData);

		// Simple types have no properties to follow.
		if (!referrerTypeData.isSimpleType() && (referrerTypeData.getProperties() != null)) {
			for (TWTypePropertyData propData : referrerTypeData.getProperties()) {
				TWTypeData propTypeData = getXSDType(propData.getXsdType());

				// Types not in this WSDL, such as the built-in XSD types, reference nothing.
				if (propTypeData != null && checkTypeReferenced0(pathStack, propTypeData, typeData)) {
					return true;
				}
			}
		}

		pathStack.pop();

		return false;
	}
	
	/**
	 * Check whether type is referenced, also considers arrays.
	 */
	private boolean checkTypeReferenced0(Stack<TWTypeData> pathStack, TWTypeData typeDataToTest, TWTypeData typeData) {
		// Check both for type names and array types
		if (typeDataToTest.getName().equals(typeData.getName())) {
			return true;
		}
		// Also counts as a reference when the target is the item type of an array.
		if ((typeDataToTest.getArrayType() != null) && typeDataToTest.getArrayType().equals(typeData.getName())) {
			return true;
		}
		
		// Otherwise descends into the property's own type, sharing the path stack.
		return checkTypeReferenced(pathStack, typeDataToTest, typeData);
	}

	/**
	 * Returns map containing element form default qualification, keyed by
	 * namespace with <code>true</code> for qualified and <code>false</code> for
	 * unqualified.
	 */
	public Map<String, Boolean> getElementFormQualifiedMapping() {
		return elementFormQualifiedMapping;
	}
	
	/**
	 * Returns true if namespace should be specified in XML, false otherwise.
	 */
	public boolean isQualified(String namespace) {
		Boolean b = elementFormQualifiedMapping.get(namespace);
		
		// By default namespace not used.
		if (b == null) {
			return false;		
		}
				
		return b.booleanValue();
	}

	/**
	 * Returns namespace context.
	 */
	public NamespaceContext getNsCtx() {
		return nsCtx;
	}

	/**
	 * Sets namespace context.
	 */
	public void setNsCtx(NamespaceContext nsCtx) {
		this.nsCtx = nsCtx;
	}
}
