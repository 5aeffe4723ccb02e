/*
 * Creates DocumentRoot and TagType objects for the tagging model, either through the typed create
 * methods or reflectively through create(EClass), which switches on the classifier ID. init
 * prefers the factory already registered for the namespace URI, so callers of init share that
 * registered instance.
 */
package com.ibm.bpmn.model.tagging.impl;

import com.ibm.bpmn.model.tagging.DocumentRoot;
import com.ibm.bpmn.model.tagging.TagType;
import com.ibm.bpmn.model.tagging.TaggingFactory;
import com.ibm.bpmn.model.tagging.TaggingPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Builds the tagging model objects, dispatching on the classifier IDs of TaggingPackage.
 */
public class TaggingFactoryImpl extends EFactoryImpl implements TaggingFactory {

    /**
     * Returns the factory registered under the tagging namespace, or a new one when none is.
     */
    public static TaggingFactory init() {
        // Any exception from the registry lookup is logged, and a fresh factory is returned
        // instead of the exception propagating.
        try {
            TaggingFactory theTaggingFactory = (TaggingFactory)EPackage.Registry.INSTANCE.getEFactory(TaggingPackage.eNS_URI);
            if (theTaggingFactory != null) {
                return theTaggingFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new TaggingFactoryImpl();
    }

    public TaggingFactoryImpl() {
        super();
    }

    @Override
    public EObject create(EClass eClass) {
        // Only the DOCUMENT_ROOT and TAG_TYPE classifier IDs are handled. Any other ID raises
        // IllegalArgumentException with the class name in the message.
        switch (eClass.getClassifierID()) {
            case TaggingPackage.DOCUMENT_ROOT: return createDocumentRoot();
            case TaggingPackage.TAG_TYPE: return createTagType();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public DocumentRoot createDocumentRoot() {
        return new DocumentRootImpl();
    }

    @Override
    public TagType createTagType() {
        return new TagTypeImpl();
    }

    @Override
    public TaggingPackage getTaggingPackage() {
        // Returns the package that owns this factory, cast to its tagging interface.
        return (TaggingPackage)getEPackage();
    }
}
