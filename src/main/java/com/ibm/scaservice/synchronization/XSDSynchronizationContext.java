/*
 * Resolves synchronization objects to EMF objects in a set of XSD schemas. The schemas are loaded
 * lazily, once, from the given URIs into the shared resource set of the synchronization context. A
 * type object is matched by namespace and name among each schema's type definitions. An element
 * object is matched by QName among element declarations. In both cases the first match in schema
 * order wins. When the object's SCD is long enough, the match is then refined through
 * SynchronizationUtils.getEObject.
 */
package com.ibm.scaservice.synchronization;

import com.alvilin.core.xml.schema.xs.scd.SCD;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSModel;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDPackage;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

public class XSDSynchronizationContext {
	protected SynchronizationContext _synchronizationContext;
	/**
	 * Returned by getSchemas. init never reads it.
	 */
	protected List<XSModel> _xsModels;
	protected List<URI> _resourceURIs;
	protected boolean _initialized = false;
	/**
	 * EMF schema roots loaded by init, in the order of _resourceURIs. Null until init runs.
	 */
	protected List<XSDSchema> _schemas; 

	public XSDSynchronizationContext(SynchronizationContext synchronizationContext, List<XSModel> xsModels, List<URI> resourceURIs) {
		_synchronizationContext = synchronizationContext;
		_xsModels = xsModels;
		_resourceURIs = resourceURIs;
		synchronizationContext.setXSDSynchronizationContext(this);
	}

	public List<XSModel> getSchemas() {
		return _xsModels;
	}

	/**
	 * Registers the XSD resource factory for the "xsd" extension and the XSD package under its
	 * namespace URI. Existing entries are left in place, so repeated calls change nothing.
	 */
	public static void setupResourceSetForXSD(ResourceSet resourceSet) {
		if (!resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey("xsd")) {
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl());
		}
		if (!resourceSet.getPackageRegistry().containsKey("http://www.eclipse.org/xsd/2002/XSD")) {
			resourceSet.getPackageRegistry().put("http://www.eclipse.org/xsd/2002/XSD", XSDPackage.eINSTANCE);
		}
	}
	
	public void load() {
		init();
	}
	
	protected void init() {
		if (_initialized) {
			return;
		}
		// Each URI is loaded on demand into the shared resource set. Only resources whose first
		// root is an XSDSchema are kept.
		_schemas = new ArrayList<XSDSchema>();
		ResourceSet resourceSet = getResourceSet();
		for (URI schemaURI : _resourceURIs) {
			Resource resource = resourceSet.getResource(schemaURI, true);
			if (resource != null && !resource.getContents().isEmpty() && resource.getContents().get(0) instanceof XSDSchema) {
				_schemas.add((XSDSchema)resource.getContents().get(0));
			}			
		}
		_initialized = true;
	}
	
	
	protected ResourceSet getResourceSet() {
		return _synchronizationContext.getResourceSet();
	}

	/**
	 * Returns null for SynchObject kinds other than type and element objects.
	 */
	public EObject getEObject(SynchObject object) {
		EObject result = null;
		if (object instanceof SynchTypeObject) {
			result = getEObject((SynchTypeObject)object);
		}
		else if (object instanceof SynchElementObject) {
			result = getEObject((SynchElementObject)object);
		}
		return result;
	}
	
	public EObject getEObject(SynchTypeObject object) {
		EObject result = null;
		SCD scd = object.getSCD();
		init();
		for (XSDSchema schema : _schemas) {
			for (XSDTypeDefinition typeDef : schema.getTypeDefinitions()) {
				// A type without a target namespace matches only a QName with an empty namespace,
				// and it is compared by alias name rather than by name.
				if (typeDef.getTargetNamespace() == null) {
					if (object.getQName().getNamespaceURI().length() == 0 && object.getQName().getLocalPart().equals(typeDef.getAliasName())) {
						result = typeDef;
						break;
					}
				}
				else if (typeDef.getTargetNamespace().equals(object.getQName().getNamespaceURI())) {
					if (typeDef.getName().equals(object.getQName().getLocalPart())) {
						result = typeDef;
						break;
					}
				}
			}
			// The inner break leaves only the type loop. This check also stops the schema loop, so
			// the first match wins.
			if (result != null) {
				break;
			}
		} 
		// When the SCD length is above 2, the top-level match is refined by
		// SynchronizationUtils.getEObject starting at index 1. Otherwise the top-level match is
		// returned as is.
		if (scd != null && scd.getLength() > 2 && result != null) {
			result = SynchronizationUtils.getEObject(result, scd, 1);
		}
		return result;
	}
	
	protected EObject getEObject(SynchElementObject object) {
		EObject result = null;
		SCD scd = object.getSCD();
		init();
		for (XSDSchema schema : _schemas) {
			for (XSDElementDeclaration elementDeclaration : schema.getElementDeclarations()) {
				// QName maps a null target namespace to the empty URI, so an element without a
				// namespace matches a QName that has none.
				QName elementDefQName = new QName(elementDeclaration.getTargetNamespace(), elementDeclaration.getName());
				if (object.getQName().equals(elementDefQName)) {
					result = elementDeclaration;
					break;
				}
			}
			if (result != null) {
				break;
			}
		} 
		if (scd != null && scd.getLength() > 2 && result != null) {
			result = SynchronizationUtils.getEObject(result, scd, 1);
		}
		return result;
	}
}
