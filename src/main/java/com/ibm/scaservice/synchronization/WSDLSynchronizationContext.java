/*
 * Resolves synchronization objects to EMF model objects inside one authored WSDL file, and
 * registers itself as the WSDL part of a parent SynchronizationContext. The file is loaded lazily:
 * each lookup first calls init, which loads the WSDL through the parent's shared resource set and
 * collects the XSD schemas embedded in its types section. Type and element lookups search those
 * schemas by qualified name and, when the object's SCD has more than two steps, descend further
 * with SynchronizationUtils.getEObject. Operation lookups go through the port types of the loaded
 * EMF Definition instead.
 */
package com.ibm.scaservice.synchronization;

import com.alvilin.core.xml.schema.xs.scd.SCD;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.wst.wsdl.WSDLPackage;
import org.eclipse.wst.wsdl.XSDSchemaExtensibilityElement;
import org.eclipse.wst.wsdl.internal.util.WSDLResourceFactoryImpl;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;

public class WSDLSynchronizationContext {
    
    /**
     * Supplies the file name and project that getFileName and getProject pass through unchanged,
     * so both need a non-null instance.
     */
    public interface IWSDLDetails {
        String getFileName();
        String getProject();
    }

    /**
     * The WSDL Definition object from the CMT artifact
     */
    protected Definition _definition;

    /**
     * URI of the WSDL file in the authored artifact
     */
    protected URI _wsdlFileURI;

    /**
     * Parent SynchronizationContext instance.
     */
    protected SynchronizationContext _scaSynchronizationContext;

    /**
     * File name and project details of the WSDL artifact.
     */
    protected IWSDLDetails _wsdlDetails;

    // Lazy-load the WSDL definition from the "wsdl" file.
    protected boolean _initialized = false;

    /**
     * Root of the EMF WSDL model loaded from _wsdlFileURI, separate from the WSDL4J _definition;
     * stays null if the resource is empty or its first root is not a Definition.
     */
    protected org.eclipse.wst.wsdl.Definition _emfDefinition;

    /**
     * Schemas in the order they appear in the types section, which sets which schema wins when two
     * declare the same qualified name.
     */
    protected List<XSDSchema> _emfEmbeddedSchemas;

    /**
     * Registers the new instance with the given synchronization context.
     */
    public WSDLSynchronizationContext(SynchronizationContext scaSynchronizationContext, Definition definition,
            URI wsdlFileURI, IWSDLDetails wsdlDetails) {
        _scaSynchronizationContext = scaSynchronizationContext;
        _definition = definition;
        _wsdlFileURI = wsdlFileURI;
        _wsdlDetails = wsdlDetails;

        // Because registration happens in the constructor, the parent's getEObject consults this
        // context as soon as it exists; a later instance for the same parent replaces it.
        scaSynchronizationContext.setWSDLSynchronizationContext(this);
    }

    /**
     * Get the WSDL4J Definition object from the CMT version of the WSDL file.
     * 
     * @return The WSDL4J definition object for this WSDL artifact.
     */
    public Definition getDefinition() {
        return _definition;
    }

    /**
     * Get the name of the WSDL file associated with this WSDL artifact.
     * 
     * @return The name of the WSDL file.
     */
    public String getFileName() {
        return _wsdlDetails.getFileName();
    }

    /**
     * Get the project name associated with this WSDL artifact.
     * 
     * @return The name of the project associated with this file.
     */
    public String getProject() {
        return _wsdlDetails.getProject();
    }

    public void load() {
        init();
    }

    protected void init() {
        // After the first completed init, lookups reuse the loaded model and never reload the
        // file.
        if (_initialized) {
            return;
        }
        _emfEmbeddedSchemas = new ArrayList<XSDSchema>();

        ResourceSet resourceSet = getResourceSet();

        // Loads on demand through the resource set, whose URI converter the parent context
        // installed; if this call throws, _initialized stays false and the next lookup tries
        // again.
        Resource resource = resourceSet.getResource(_wsdlFileURI, true);
        if (resource != null && !resource.getContents().isEmpty()
                && resource.getContents().get(0) instanceof org.eclipse.wst.wsdl.Definition) {
            _emfDefinition = (org.eclipse.wst.wsdl.Definition) resource.getContents().get(0);

            if (_emfDefinition.getTypes() != null && _emfDefinition.getTypes().getExtensibilityElements() != null) {

                List extensibilityElements = _emfDefinition.getTypes().getExtensibilityElements();
                // Extensibility elements that are not schema elements are skipped, so imported or
                // non-XSD extensions are never searched.
                for (int i = 0; i < extensibilityElements.size(); i++) {
                    if (extensibilityElements.get(i) instanceof ExtensibilityElement) {
                        ExtensibilityElement extensibilityElement = (ExtensibilityElement) extensibilityElements.get(i);
                        if (extensibilityElement instanceof XSDSchemaExtensibilityElement) {
                            processTypesSchema((XSDSchemaExtensibilityElement) extensibilityElement);
                        }
                    }
                }

            }
        }
        // Set even when no Definition was found, so an empty or unexpected file yields null
        // lookups without retrying the load.
        _initialized = true;
    }
    
    protected void processTypesSchema(XSDSchemaExtensibilityElement schemaExtensibilityElement) {
        if (schemaExtensibilityElement.getSchema() != null) {
            _emfEmbeddedSchemas.add(schemaExtensibilityElement.getSchema());
        }
    }

    public static void setupResourceSetForWSDL(ResourceSet resourceSet) {
        // Each registration is added only when missing, so an existing factory or package already
        // in the registry is kept.
        if (!resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey("wsdl")) {
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("wsdl",
                    new WSDLResourceFactoryImpl());
        }
        if (!resourceSet.getPackageRegistry().containsKey("http://www.eclipse.org/wsdl/2003/WSDL")) {
            resourceSet.getPackageRegistry().put("http://www.eclipse.org/wsdl/2003/WSDL", WSDLPackage.eINSTANCE);
        }
    }

    protected ResourceSet getResourceSet() {
        return _scaSynchronizationContext.getResourceSet();
    }

    /**
     * Call this with any SynchObject and it will return the corresponding
     * EObject from the authored WSDL file, or null if none is found.
     * 
     * @param object
     * @return
     */
    public EObject getEObject(SynchObject object) {
        EObject result = null;
        // Any other SynchObject subclass falls through and yields null.
        if (object instanceof SynchTypeObject) {
            result = getEObject((SynchTypeObject) object);
        } else if (object instanceof SynchElementObject) {
            result = getEObject((SynchElementObject) object);
        } else if (object instanceof SynchOperationObject) {
            result = getEObject((SynchOperationObject) object);
        }
        return result;
    }

    protected EObject getEObject(SynchTypeObject object) {
        EObject result = null;
        SCD scd = object.getSCD();
        init();
        // The first type whose namespace and local name both equal the object's QName wins,
        // scanning schemas in list order.
        for (XSDSchema schema : _emfEmbeddedSchemas) {
            for (XSDTypeDefinition typeDefinition : schema.getTypeDefinitions()) {
                QName typeDefQName = new QName(typeDefinition.getTargetNamespace(), typeDefinition.getName());
                if (object.getQName().equals(typeDefQName)) {
                    result = typeDefinition;
                    break;
                }
            }
            if (result != null) {
                break;
            }
        }
        // Step 0 corresponds to the top-level match found above, so descent starts at step 1. For
        // a three-step SCD, step 1 is matched here and step 2 is the last step, returning the
        // named type or an element's type. If the descent finds nothing, the result becomes null
        // rather than the top-level type.
        if (scd != null && scd.getLength() > 2) {
        	if (result != null) {
        		result = SynchronizationUtils.getEObject(result,scd,1);
        	}
        }
        return result;
    }

    protected EObject getEObject(SynchElementObject object) {
        EObject result = null;
        SCD scd = object.getSCD();
        init();
        for (XSDSchema schema : _emfEmbeddedSchemas) {
            for (XSDElementDeclaration elementDeclaration : schema.getElementDeclarations()) {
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

        // As with types, a longer SCD replaces the top-level element with whatever the descent
        // reaches, which for a final element step is that element's type definition rather than
        // the element itself.
        if (scd != null && scd.getLength() > 2) {
        	if (result != null) {
        		result = SynchronizationUtils.getEObject(result,scd,1);
        	}
        }
        return result;
    }

    protected EObject getEObject(SynchOperationObject object) {
        EObject result = null;
        init();
        if (_emfDefinition != null) {
            // Only EMF port types are searched; a port type that is missing or of another
            // implementation leaves the result null.
            PortType portType = _emfDefinition.getPortType(object.getPortTypeQName());
            if (portType instanceof org.eclipse.wst.wsdl.PortType) {
                for (int i = 0; i < portType.getOperations().size(); i++) {

                    Operation operation = (Operation) portType.getOperations().get(i);
                    // Operations are compared by name only, so with two operations of the same
                    // name the first in port-type order is returned.
                    if (operation.getName().equals(object.getOperationName())) {
                        result = (EObject)operation;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public URI getFileURI() {
        return this._wsdlFileURI;
    }

}
