/*
 * Builds the tagging metamodel in code and registers it under its namespace URI. init guards
 * against repeated setup with a static flag and reuses an instance already in the registry. It
 * then runs a fixed sequence: create the empty classes and features, fill in their names, types
 * and bounds, freeze the package, and publish it in the global registry. The feature getters look
 * features up by their position in each class's feature list, so those positions must match the
 * order in which createPackageContents adds them. Extended metadata annotations tie the classes
 * and features to their XML names and kinds.
 */
package com.ibm.bpmn.model.tagging.impl;

import com.ibm.bpmn.model.tagging.DocumentRoot;
import com.ibm.bpmn.model.tagging.TagType;
import com.ibm.bpmn.model.tagging.TaggingFactory;
import com.ibm.bpmn.model.tagging.TaggingPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Builds and registers the tagging metadata: DocumentRoot (0) with its tag element, and TagType
 * (1), a string value with an id attribute.
 */
public class TaggingPackageImpl extends EPackageImpl implements TaggingPackage {

    /**
     * Assigned by createPackageContents.
     */
    private EClass documentRootEClass;

    private EClass tagTypeEClass;

    /**
     * Shared by all instances. Once it is true, every later init call returns whatever the
     * registry holds for the namespace URI.
     */
    private static boolean isInited = false;

    private TaggingPackageImpl() {
        super(eNS_URI, TaggingFactory.eINSTANCE);
    }

    public static TaggingPackage init() {
        if (isInited) return (TaggingPackage)EPackage.Registry.INSTANCE.getEPackage(TaggingPackage.eNS_URI);
        Object registeredPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
        // A package already registered as this implementation is reused rather than constructed
        // again.
        TaggingPackageImpl theTaggingPackage = registeredPackage instanceof TaggingPackageImpl ? (TaggingPackageImpl)registeredPackage : new TaggingPackageImpl();
        // The flag is raised before the contents are built, so any init call made during the build
        // takes the early return.
        isInited = true;
        // Touching eClass forces XMLTypePackage to initialize before this package's contents are
        // built.
        XMLTypePackage.eINSTANCE.eClass();
        theTaggingPackage.createPackageContents();
        theTaggingPackage.initializePackageContents();
        // Freezing marks the metadata as complete before it is published in the registry.
        theTaggingPackage.freeze();
        EPackage.Registry.INSTANCE.put(TaggingPackage.eNS_URI, theTaggingPackage);
        return theTaggingPackage;
    }

    @Override
    public EClass getDocumentRoot() {
        return documentRootEClass;
    }

    @Override
    public EAttribute getDocumentRoot_Mixed() {
        // Index 0 is the first feature that createPackageContents adds to DocumentRoot, namely
        // mixed. Indexes 1 to 3 follow in the same order as the calls there.
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getDocumentRoot_XMLNSPrefixMap() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getDocumentRoot_XSISchemaLocation() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EReference getDocumentRoot_Tag() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EClass getTagType() {
        return tagTypeEClass;
    }

    @Override
    public EAttribute getTagType_Value() {
        // Index 0 is value and index 1 is id, matching the order of the createEAttribute calls for
        // TagType.
        return (EAttribute)tagTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getTagType_Id() {
        return (EAttribute)tagTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public TaggingFactory getTaggingFactory() {
        return (TaggingFactory)getEFactoryInstance();
    }

    private void createPackageContents() {
        // The order of these calls is fixed because each getter reads its feature by index.
        // Reordering them would make the getters return the wrong feature.
        documentRootEClass = createEClass(DOCUMENT_ROOT);
        createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
        createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
        createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
        createEReference(documentRootEClass, DOCUMENT_ROOT__TAG);
        tagTypeEClass = createEClass(TAG_TYPE);
        createEAttribute(tagTypeEClass, TAG_TYPE__VALUE);
        createEAttribute(tagTypeEClass, TAG_TYPE__ID);
    }

    private void initializePackageContents() {
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);
        EcorePackage ecore = EcorePackage.eINSTANCE;

        initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", false, false, true);
        // A lower bound of 0 and an upper bound of -1, the unbounded multiplicity, let mixed hold
        // any number of feature map entries.
        initEAttribute(getDocumentRoot_Mixed(), ecore.getEFeatureMapEntry(), "mixed", null, 0, -1, null, false, false, true, false, false, false, false, true);
        // The prefix map is a transient containment of string-to-string map entries with no upper
        // bound.
        initEReference(getDocumentRoot_XMLNSPrefixMap(), ecore.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, true, false, true, true, false, false, true, false, true);
        initEReference(getDocumentRoot_XSISchemaLocation(), ecore.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, true, false, true, true, false, false, true, false, true);
        // An upper bound of -2 is the unspecified multiplicity. The flags make tag a transient,
        // volatile, derived containment, which matches DocumentRootImpl reading it from the mixed
        // map instead of a field.
        initEReference(getDocumentRoot_Tag(), tagTypeEClass, null, "tag", null, 0, -2, null, true, true, true, true, false, false, true, true, true);

        initEClass(tagTypeEClass, TagType.class, "TagType", false, false, true);
        initEAttribute(getTagType_Value(), ecore.getEString(), "value", null, 0, 1, TagType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getTagType_Id(), ecore.getEString(), "id", null, 0, 1, TagType.class, false, false, true, false, false, true, false, true);

        // Places the package in a resource named by its namespace URI, so references to its
        // classifiers can be resolved by URI.
        createResource(eNS_URI);

        String source = ExtendedMetaData.ANNOTATION_URI;
        // An empty name with kind mixed marks DocumentRoot as the document root class, whose mixed
        // feature holds the document content.
        addAnnotation(documentRootEClass, source, new String[] { "name", "", "kind", "mixed" });
        addAnnotation(getDocumentRoot_Mixed(), source, new String[] { "kind", "elementWildcard", "name", ":mixed" });
        addAnnotation(getDocumentRoot_XMLNSPrefixMap(), source, new String[] { "kind", "attribute", "name", "xmlns:prefix" });
        addAnnotation(getDocumentRoot_XSISchemaLocation(), source, new String[] { "kind", "attribute", "name", "xsi:schemaLocation" });
        // The value ##targetNamespace places the tag element in this package's own namespace.
        addAnnotation(getDocumentRoot_Tag(), source, new String[] { "kind", "element", "name", "tag", "namespace", "##targetNamespace" });
        addAnnotation(tagTypeEClass, source, new String[] { "name", "tag_._type", "kind", "simple" });
        // The name ":0" with kind simple maps value to the simple text content of the tag element.
        addAnnotation(getTagType_Value(), source, new String[] { "name", ":0", "kind", "simple" });
        // Maps id to an XML attribute named id.
        addAnnotation(getTagType_Id(), source, new String[] { "kind", "attribute", "name", "id" });
    }
}
