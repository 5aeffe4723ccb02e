/*
 * Builds and registers the Ecore metadata that the Extensions model classes, enums and XML mapping
 * read at run time. init() runs two phases on one instance: createPackageContents makes every
 * classifier and feature with its ID, and initializePackageContents then names and types them,
 * hooks several classes under the BPMN base classes, loads the enum literals and adds the XML
 * annotations. Because subclasses inherit features, a feature's ID counts its supertypes'
 * features, while its getter reads the feature's position in the class's own list. Guards make
 * repeated calls to either phase do nothing, and freezing and registration happen only after both
 * phases.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.Bpmn20PackageImpl;
import com.ibm.bpmn.model.bwlextensions.*;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Builds the metadata of the Extensions model: the EClasses 0 to 15, the enums 16 to 21 and
 * their object data types 22 to 27, each feature at the ID that BWLExtensionsPackage names. The
 * package registers itself under its namespace URI, so BWLExtensionsFactoryImpl.init() finds its
 * factory there.
 */
public class BWLExtensionsPackageImpl extends EPackageImpl implements BWLExtensionsPackage {
    /**
     * Filled in by createPackageContents. Until init() has run, the class getters return null and
     * the feature getters fail.
     */
    private EClass documentRootEClass;
    private EClass tBpmAttributesEClass;
    private EClass tCycleTimeEClass;
    private EClass tGlossariesEClass;
    private EClass tGlossaryEClass;
    private EClass tMilestoneEClass;
    private EClass tMilestonesEClass;
    private EClass tNumericLiteralValueEClass;
    private EClass tProblemEClass;
    private EClass tPropertiesEClass;
    private EClass tPropertyEClass;
    private EClass tPropertyValueEClass;
    private EClass tReferenceValueEClass;
    private EClass tRiskEClass;
    private EClass tStringLiteralValueEClass;
    private EClass tValueAddEClass;
    /**
     * One EEnum per Java enum; its literals come from that enum's VALUES list.
     */
    private EEnum tGlossaryTypeEEnum;
    private EEnum tLevelEEnum;
    private EEnum tOptionEEnum;
    private EEnum tPropertyNameEEnum;
    private EEnum tRiskLevelEEnum;
    private EEnum tTimeUnitEEnum;
    /**
     * Object data types that reuse the Java enum classes of the EEnums; their annotations name the
     * EEnum as the base type.
     */
    private EDataType tGlossaryTypeObjectEDataType;
    private EDataType tLevelObjectEDataType;
    private EDataType tOptionObjectEDataType;
    private EDataType tPropertyNameObjectEDataType;
    private EDataType tRiskLevelObjectEDataType;
    private EDataType tTimeUnitObjectEDataType;

    /**
     * Static, so it covers every instance: once set, init() only consults the registry. It is set
     * before the build starts, and this method stores the package in the registry only at the end,
     * so a call made during the build looks up an entry this method has not yet written.
     */
    private static boolean isInited = false;

    /**
     * Makes createPackageContents run its body once per instance, even though the method is
     * public.
     */
    private boolean isCreated = false;

    /**
     * Makes initializePackageContents run its body once per instance.
     */
    private boolean isInitialized = false;

    private BWLExtensionsPackageImpl() {
        super(eNS_URI, BWLExtensionsFactory.eINSTANCE);
    }

    /**
     * Creates, initializes and registers the package on first call. Later calls return the
     * registered instance.
     */
    public static BWLExtensionsPackage init() {
        // Once the flag is set, the package is read from the registry by URI and cast to the
        // package interface.
        if (isInited) return (BWLExtensionsPackage)EPackage.Registry.INSTANCE.getEPackage(BWLExtensionsPackage.eNS_URI);
        Object registeredPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
        // A BWLExtensionsPackageImpl already in the registry is reused; with any other entry, or
        // none, a new instance is built and registered at the end.
        BWLExtensionsPackageImpl theBWLExtensionsPackage = registeredPackage instanceof BWLExtensionsPackageImpl ? (BWLExtensionsPackageImpl)registeredPackage : new BWLExtensionsPackageImpl();
        isInited = true;
        // Accessing eINSTANCE builds the XML type package if that has not happened yet; valueRef
        // uses its QName type.
        XMLTypePackage.eINSTANCE.eClass();
        // Creation must come before initialization, because initializePackageContents reads the
        // classifiers and features by position and would meet nulls otherwise.
        theBWLExtensionsPackage.createPackageContents();
        theBWLExtensionsPackage.initializePackageContents();
        // Freezing and registration follow both phases, so a registry lookup by the namespace URI
        // gives complete metadata.
        theBWLExtensionsPackage.freeze();
        EPackage.Registry.INSTANCE.put(BWLExtensionsPackage.eNS_URI, theBWLExtensionsPackage);
        return theBWLExtensionsPackage;
    }

    @Override
    public EClass getDocumentRoot() {
        return documentRootEClass;
    }

    @Override
    public EAttribute getDocumentRoot_Mixed() {
        // DocumentRoot has no supertypes, so here the list position equals the feature ID: mixed
        // is position and ID 0, and valueAdd is position and ID 23.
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
    public EReference getDocumentRoot_BpmAttributes() {
        // Each getter's cast must match what createPackageContents made at that ID, an attribute
        // or a reference; a mismatch fails with a ClassCastException.
        return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EReference getDocumentRoot_CycleTime() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EReference getDocumentRoot_PropertyValue() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(5);
    }

    @Override
    public EReference getDocumentRoot_Glossaries() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(6);
    }

    @Override
    public EReference getDocumentRoot_Glossary() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(7);
    }

    @Override
    public EAttribute getDocumentRoot_GlossaryType() {
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(8);
    }

    @Override
    public EAttribute getDocumentRoot_Level() {
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(9);
    }

    @Override
    public EReference getDocumentRoot_Milestone() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(10);
    }

    @Override
    public EReference getDocumentRoot_Milestones() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(11);
    }

    @Override
    public EReference getDocumentRoot_NumericliteralValue() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(12);
    }

    @Override
    public EAttribute getDocumentRoot_Option() {
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(13);
    }

    @Override
    public EReference getDocumentRoot_Problem() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(14);
    }

    @Override
    public EReference getDocumentRoot_Properties() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(15);
    }

    @Override
    public EReference getDocumentRoot_Property() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(16);
    }

    @Override
    public EAttribute getDocumentRoot_PropertyName() {
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(17);
    }

    @Override
    public EReference getDocumentRoot_ReferenceValue() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(18);
    }

    @Override
    public EAttribute getDocumentRoot_RishLevel() {
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(19);
    }

    @Override
    public EReference getDocumentRoot_RiskValue() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(20);
    }

    @Override
    public EReference getDocumentRoot_StringliteralValue() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(21);
    }

    @Override
    public EAttribute getDocumentRoot_TimeUnit() {
        return (EAttribute)documentRootEClass.getEStructuralFeatures().get(22);
    }

    @Override
    public EReference getDocumentRoot_ValueAdd() {
        return (EReference)documentRootEClass.getEStructuralFeatures().get(23);
    }

    @Override
    public EClass getTBpmAttributes() {
        return tBpmAttributesEClass;
    }

    @Override
    public EReference getTBpmAttributes_Glossaries() {
        // TBpmAttributes inherits the four BPMN base features through TRootElement, so position 0
        // here is feature ID 4, and version at position 4 is ID 8.
        return (EReference)tBpmAttributesEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EReference getTBpmAttributes_Milestones() {
        return (EReference)tBpmAttributesEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getTBpmAttributes_Properties() {
        return (EReference)tBpmAttributesEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EAttribute getTBpmAttributes_TargetNamespace() {
        return (EAttribute)tBpmAttributesEClass.getEStructuralFeatures().get(3);
    }

    @Override
    public EAttribute getTBpmAttributes_Version() {
        return (EAttribute)tBpmAttributesEClass.getEStructuralFeatures().get(4);
    }

    @Override
    public EClass getTCycleTime() {
        return tCycleTimeEClass;
    }

    @Override
    public EAttribute getTCycleTime_Unit() {
        // TCycleTime's supertype TPropertyValue has no features, so unit and value keep IDs 0 and
        // 1, equal to their positions.
        return (EAttribute)tCycleTimeEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getTCycleTime_Value() {
        return (EAttribute)tCycleTimeEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getTGlossaries() {
        return tGlossariesEClass;
    }

    @Override
    public EReference getTGlossaries_Glossary() {
        return (EReference)tGlossariesEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTGlossary() {
        return tGlossaryEClass;
    }

    @Override
    public EAttribute getTGlossary_Type() {
        // TGlossary sits directly under the BPMN base element, so type, name and description are
        // IDs 4, 5 and 6 at positions 0, 1 and 2.
        return (EAttribute)tGlossaryEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getTGlossary_Name() {
        return (EAttribute)tGlossaryEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EAttribute getTGlossary_Description() {
        return (EAttribute)tGlossaryEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getTMilestone() {
        return tMilestoneEClass;
    }

    @Override
    public EReference getTMilestone_Properties() {
        // TMilestone inherits nine features through TLane (four base features plus five lane
        // features), so properties, its only own feature, is ID 9 at position 0.
        return (EReference)tMilestoneEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTMilestones() {
        // TMilestones declares no features; everything it has comes from TLaneSet.
        return tMilestonesEClass;
    }

    @Override
    public EClass getTNumericLiteralValue() {
        return tNumericLiteralValueEClass;
    }

    @Override
    public EAttribute getTNumericLiteralValue_Value() {
        return (EAttribute)tNumericLiteralValueEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTProblem() {
        return tProblemEClass;
    }

    @Override
    public EAttribute getTProblem_Severity() {
        // TProblem extends TReferenceValue, whose valueRef takes ID 0, so severity is ID 1 and
        // frequency is ID 2, at positions 0 and 1.
        return (EAttribute)tProblemEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getTProblem_Frequency() {
        return (EAttribute)tProblemEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EClass getTProperties() {
        return tPropertiesEClass;
    }

    @Override
    public EReference getTProperties_Property() {
        return (EReference)tPropertiesEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTProperty() {
        return tPropertyEClass;
    }

    @Override
    public EAttribute getTProperty_PropertyName() {
        return (EAttribute)tPropertyEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EAttribute getTProperty_PropertyValueGroup() {
        // The feature map at ID 5; propertyValue at position 2 is tied to it through the group
        // named in its annotation.
        return (EAttribute)tPropertyEClass.getEStructuralFeatures().get(1);
    }

    @Override
    public EReference getTProperty_PropertyValue() {
        // The cast matches the reference created at ID 6, which is single-valued and derived.
        return (EReference)tPropertyEClass.getEStructuralFeatures().get(2);
    }

    @Override
    public EClass getTPropertyValue() {
        return tPropertyValueEClass;
    }

    @Override
    public EClass getTReferenceValue() {
        return tReferenceValueEClass;
    }

    @Override
    public EAttribute getTReferenceValue_ValueRef() {
        // valueRef, a QName at ID 0, is TReferenceValue's only feature, and TProblem inherits it.
        return (EAttribute)tReferenceValueEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTRisk() {
        return tRiskEClass;
    }

    @Override
    public EAttribute getTRisk_Level() {
        return (EAttribute)tRiskEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTStringLiteralValue() {
        return tStringLiteralValueEClass;
    }

    @Override
    public EAttribute getTStringLiteralValue_Value() {
        return (EAttribute)tStringLiteralValueEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EClass getTValueAdd() {
        return tValueAddEClass;
    }

    @Override
    public EAttribute getTValueAdd_HasValue() {
        return (EAttribute)tValueAddEClass.getEStructuralFeatures().get(0);
    }

    @Override
    public EEnum getTGlossaryType() {
        return tGlossaryTypeEEnum;
    }

    @Override
    public EEnum getTLevel() {
        return tLevelEEnum;
    }

    @Override
    public EEnum getTOption() {
        return tOptionEEnum;
    }

    @Override
    public EEnum getTPropertyName() {
        return tPropertyNameEEnum;
    }

    @Override
    public EEnum getTRiskLevel() {
        return tRiskLevelEEnum;
    }

    @Override
    public EEnum getTTimeUnit() {
        return tTimeUnitEEnum;
    }

    @Override
    public EDataType getTGlossaryTypeObject() {
        return tGlossaryTypeObjectEDataType;
    }

    @Override
    public EDataType getTLevelObject() {
        return tLevelObjectEDataType;
    }

    @Override
    public EDataType getTOptionObject() {
        return tOptionObjectEDataType;
    }

    @Override
    public EDataType getTPropertyNameObject() {
        return tPropertyNameObjectEDataType;
    }

    @Override
    public EDataType getTRiskLevelObject() {
        return tRiskLevelObjectEDataType;
    }

    @Override
    public EDataType getTTimeUnitObject() {
        return tTimeUnitObjectEDataType;
    }

    @Override
    public BWLExtensionsFactory getBWLExtensionsFactory() {
        // The factory passed to the constructor, cast back to its specific interface.
        return (BWLExtensionsFactory)getEFactoryInstance();
    }

    public void createPackageContents() {
        // A second call keeps the existing classifiers instead of making duplicates.
        if (isCreated) return;
        isCreated = true;

        // The second argument of each create call is the feature ID. DocumentRoot uses 0 to 23 in
        // list order, with attributes at 0, 8, 9, 13, 17, 19 and 22 and references at the others.
        documentRootEClass = createEClass(0);
        createEAttribute(documentRootEClass, 0);
        createEReference(documentRootEClass, 1);
        createEReference(documentRootEClass, 2);
        createEReference(documentRootEClass, 3);
        createEReference(documentRootEClass, 4);
        createEReference(documentRootEClass, 5);
        createEReference(documentRootEClass, 6);
        createEReference(documentRootEClass, 7);
        createEAttribute(documentRootEClass, 8);
        createEAttribute(documentRootEClass, 9);
        createEReference(documentRootEClass, 10);
        createEReference(documentRootEClass, 11);
        createEReference(documentRootEClass, 12);
        createEAttribute(documentRootEClass, 13);
        createEReference(documentRootEClass, 14);
        createEReference(documentRootEClass, 15);
        createEReference(documentRootEClass, 16);
        createEAttribute(documentRootEClass, 17);
        createEReference(documentRootEClass, 18);
        createEAttribute(documentRootEClass, 19);
        createEReference(documentRootEClass, 20);
        createEReference(documentRootEClass, 21);
        createEAttribute(documentRootEClass, 22);
        createEReference(documentRootEClass, 23);
        // Subclass feature IDs start after the inherited count: at 4 under TBaseElement or
        // TRootElement, at 9 under TLane, at 1 under TReferenceValue and at 0 under TPropertyValue
        // alone.
        tBpmAttributesEClass = createEClass(1);
        createEReference(tBpmAttributesEClass, 4);
        createEReference(tBpmAttributesEClass, 5);
        createEReference(tBpmAttributesEClass, 6);
        createEAttribute(tBpmAttributesEClass, 7);
        createEAttribute(tBpmAttributesEClass, 8);
        tCycleTimeEClass = createEClass(2);
        createEAttribute(tCycleTimeEClass, 0);
        createEAttribute(tCycleTimeEClass, 1);
        tGlossariesEClass = createEClass(3);
        createEReference(tGlossariesEClass, 4);
        tGlossaryEClass = createEClass(4);
        createEAttribute(tGlossaryEClass, 4);
        createEAttribute(tGlossaryEClass, 5);
        createEAttribute(tGlossaryEClass, 6);
        tMilestoneEClass = createEClass(5);
        createEReference(tMilestoneEClass, 9);
        // TMilestones, like TPropertyValue below, is created without features of its own.
        tMilestonesEClass = createEClass(6);
        tNumericLiteralValueEClass = createEClass(7);
        createEAttribute(tNumericLiteralValueEClass, 0);
        tProblemEClass = createEClass(8);
        createEAttribute(tProblemEClass, 1);
        createEAttribute(tProblemEClass, 2);
        tPropertiesEClass = createEClass(9);
        createEReference(tPropertiesEClass, 4);
        tPropertyEClass = createEClass(10);
        createEAttribute(tPropertyEClass, 4);
        createEAttribute(tPropertyEClass, 5);
        createEReference(tPropertyEClass, 6);
        tPropertyValueEClass = createEClass(11);
        tReferenceValueEClass = createEClass(12);
        createEAttribute(tReferenceValueEClass, 0);
        tRiskEClass = createEClass(13);
        createEAttribute(tRiskEClass, 0);
        tStringLiteralValueEClass = createEClass(14);
        createEAttribute(tStringLiteralValueEClass, 0);
        tValueAddEClass = createEClass(15);
        createEAttribute(tValueAddEClass, 0);
        // Enums take classifier IDs 16 to 21 and their object data types take 22 to 27 in the same
        // order, so each object type sits six IDs after its enum: TLevel is 17 and TLevelObject is
        // 23.
        tGlossaryTypeEEnum = createEEnum(16);
        tLevelEEnum = createEEnum(17);
        tOptionEEnum = createEEnum(18);
        tPropertyNameEEnum = createEEnum(19);
        tRiskLevelEEnum = createEEnum(20);
        tTimeUnitEEnum = createEEnum(21);
        tGlossaryTypeObjectEDataType = createEDataType(22);
        tLevelObjectEDataType = createEDataType(23);
        tOptionObjectEDataType = createEDataType(24);
        tPropertyNameObjectEDataType = createEDataType(25);
        tRiskLevelObjectEDataType = createEDataType(26);
        tTimeUnitObjectEDataType = createEDataType(27);
    }

    public void initializePackageContents() {
        // Makes the setup below run once per instance, like the guard in createPackageContents.
        if (isInitialized) return;
        isInitialized = true;

        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        EcorePackage ecore = EcorePackage.eINSTANCE;
        XMLTypePackage xmlType = XMLTypePackage.eINSTANCE;
        // init() builds the BPMN package if needed, because its classes are the supertypes below.
        Bpmn20PackageImpl bpmn20 = Bpmn20PackageImpl.init();

        // Supertypes are added before initEClass and before the annotations, since the
        // substitution-group test in createExtendedMetaDataAnnotations reads getEAllSuperTypes.
        // Their feature counts also decide where each subclass's IDs begin in
        // createPackageContents.
        tBpmAttributesEClass.getESuperTypes().add(bpmn20.getTRootElement());
        tCycleTimeEClass.getESuperTypes().add(tPropertyValueEClass);
        tGlossariesEClass.getESuperTypes().add(bpmn20.getTBaseElement());
        tGlossaryEClass.getESuperTypes().add(bpmn20.getTBaseElement());
        tMilestoneEClass.getESuperTypes().add(bpmn20.getTLane());
        tMilestonesEClass.getESuperTypes().add(bpmn20.getTLaneSet());
        tNumericLiteralValueEClass.getESuperTypes().add(tPropertyValueEClass);
        // TProblem reaches TPropertyValue only through TReferenceValue; getEAllSuperTypes is
        // transitive, so TProblem still counts as a property value.
        tProblemEClass.getESuperTypes().add(tReferenceValueEClass);
        tPropertiesEClass.getESuperTypes().add(bpmn20.getTBaseElement());
        tPropertyEClass.getESuperTypes().add(bpmn20.getTBaseElement());
        tReferenceValueEClass.getESuperTypes().add(tPropertyValueEClass);
        tRiskEClass.getESuperTypes().add(tPropertyValueEClass);
        tStringLiteralValueEClass.getESuperTypes().add(tPropertyValueEClass);
        tValueAddEClass.getESuperTypes().add(tPropertyValueEClass);

        // DocumentRoot's features pass null where the other classes pass their Java interface as
        // the container class.
        initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", false, false, true);
        // An unbounded feature map that holds the document's mixed content in order.
        initEAttribute(getDocumentRoot_Mixed(), ecore.getEFeatureMapEntry(), "mixed", null, 0, -1, null, false, false, true, false, false, false, false, true);
        // The prefix map and the schema location are transient containment lists of
        // string-to-string map entries.
        initEReference(getDocumentRoot_XMLNSPrefixMap(), ecore.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, true, false, true, true, false, false, true, false, true);
        initEReference(getDocumentRoot_XSISchemaLocation(), ecore.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, true, false, true, true, false, false, true, false, true);
        // Upper bound -2 leaves the multiplicity unspecified, and the flags mark each global
        // element as transient, volatile and derived.
        initEReference(getDocumentRoot_BpmAttributes(), tBpmAttributesEClass, null, "bpmAttributes", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_CycleTime(), tCycleTimeEClass, null, "cycleTime", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_PropertyValue(), tPropertyValueEClass, null, "propertyValue", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_Glossaries(), tGlossariesEClass, null, "glossaries", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_Glossary(), tGlossaryEClass, null, "glossary", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        // Global attributes follow the same pattern and are also unsettable; the fourth argument
        // is the default, given as a literal of the enum type.
        initEAttribute(getDocumentRoot_GlossaryType(), tGlossaryTypeEEnum, "glossaryType", "InputOuput", 0, -2, null, true, true, true, true, false, true, true, true);
        initEAttribute(getDocumentRoot_Level(), tLevelEEnum, "level", "Low", 0, -2, null, true, true, true, true, false, true, true, true);
        initEReference(getDocumentRoot_Milestone(), tMilestoneEClass, null, "milestone", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_Milestones(), tMilestonesEClass, null, "milestones", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_NumericliteralValue(), tNumericLiteralValueEClass, null, "numericliteralValue", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEAttribute(getDocumentRoot_Option(), tOptionEEnum, "option", "Yes", 0, -2, null, true, true, true, true, false, true, true, true);
        initEReference(getDocumentRoot_Problem(), tProblemEClass, null, "problem", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_Properties(), tPropertiesEClass, null, "properties", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_Property(), tPropertyEClass, null, "property", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEAttribute(getDocumentRoot_PropertyName(), tPropertyNameEEnum, "propertyName", "customers", 0, -2, null, true, true, true, true, false, true, true, true);
        initEReference(getDocumentRoot_ReferenceValue(), tReferenceValueEClass, null, "referenceValue", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEAttribute(getDocumentRoot_RishLevel(), tRiskLevelEEnum, "rishLevel", "Controlled", 0, -2, null, true, true, true, true, false, true, true, true);
        initEReference(getDocumentRoot_RiskValue(), tRiskEClass, null, "riskValue", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEReference(getDocumentRoot_StringliteralValue(), tStringLiteralValueEClass, null, "stringliteralValue", null, 0, -2, null, true, true, true, true, false, false, true, true, true);
        initEAttribute(getDocumentRoot_TimeUnit(), tTimeUnitEEnum, "timeUnit", "Minutes", 0, -2, null, true, true, true, true, false, true, true, true);
        initEReference(getDocumentRoot_ValueAdd(), tValueAddEClass, null, "valueAdd", null, 0, -2, null, true, true, true, true, false, false, true, true, true);

        initEClass(tBpmAttributesEClass, TBpmAttributes.class, "TBpmAttributes", false, false, true);
        // In TBpmAttributes the three child sections are single containment references, and
        // targetNamespace and version are optional strings.
        initEReference(getTBpmAttributes_Glossaries(), tGlossariesEClass, null, "glossaries", null, 0, 1, TBpmAttributes.class, false, false, true, true, false, false, true, false, true);
        initEReference(getTBpmAttributes_Milestones(), tMilestonesEClass, null, "milestones", null, 0, 1, TBpmAttributes.class, false, false, true, true, false, false, true, false, true);
        initEReference(getTBpmAttributes_Properties(), tPropertiesEClass, null, "properties", null, 0, 1, TBpmAttributes.class, false, false, true, true, false, false, true, false, true);
        initEAttribute(getTBpmAttributes_TargetNamespace(), ecore.getEString(), "targetNamespace", null, 0, 1, TBpmAttributes.class, false, false, true, false, false, true, false, true);
        initEAttribute(getTBpmAttributes_Version(), ecore.getEString(), "version", null, 0, 1, TBpmAttributes.class, false, false, true, false, false, true, false, true);

        initEClass(tCycleTimeEClass, TCycleTime.class, "TCycleTime", false, false, true);
        // Every enum-typed attribute in this package is unsettable and has a default literal, so
        // an unset value can be told apart from one set to the default. The plain string
        // attributes are neither.
        initEAttribute(getTCycleTime_Unit(), tTimeUnitEEnum, "unit", "Minutes", 0, 1, TCycleTime.class, false, false, true, true, false, true, false, true);
        initEAttribute(getTCycleTime_Value(), ecore.getEString(), "value", null, 0, 1, TCycleTime.class, false, false, true, false, false, true, false, true);

        initEClass(tGlossariesEClass, TGlossaries.class, "TGlossaries", false, false, true);
        initEReference(getTGlossaries_Glossary(), tGlossaryEClass, null, "glossary", null, 0, -1, TGlossaries.class, false, false, true, true, false, false, true, false, true);

        initEClass(tGlossaryEClass, TGlossary.class, "TGlossary", false, false, true);
        initEAttribute(getTGlossary_Type(), tGlossaryTypeEEnum, "type", "InputOuput", 0, 1, TGlossary.class, false, false, true, true, false, true, false, true);
        initEAttribute(getTGlossary_Name(), ecore.getEString(), "name", null, 0, 1, TGlossary.class, false, false, true, false, false, true, false, true);
        initEAttribute(getTGlossary_Description(), ecore.getEString(), "description", null, 0, 1, TGlossary.class, false, false, true, false, false, true, false, true);

        initEClass(tMilestoneEClass, TMilestone.class, "TMilestone", false, false, true);
        initEReference(getTMilestone_Properties(), tPropertiesEClass, null, "properties", null, 0, 1, TMilestone.class, false, false, true, true, false, false, true, false, true);

        initEClass(tMilestonesEClass, TMilestones.class, "TMilestones", false, false, true);

        initEClass(tNumericLiteralValueEClass, TNumericLiteralValue.class, "TNumericLiteralValue", false, false, true);
        initEAttribute(getTNumericLiteralValue_Value(), ecore.getEString(), "value", null, 0, 1, TNumericLiteralValue.class, false, false, true, false, false, true, false, true);

        initEClass(tProblemEClass, TProblem.class, "TProblem", false, false, true);
        initEAttribute(getTProblem_Severity(), tLevelEEnum, "severity", "Low", 0, 1, TProblem.class, false, false, true, true, false, true, false, true);
        initEAttribute(getTProblem_Frequency(), tLevelEEnum, "frequency", "Low", 0, 1, TProblem.class, false, false, true, true, false, true, false, true);

        initEClass(tPropertiesEClass, TProperties.class, "TProperties", false, false, true);
        // properties holds an ordered, unbounded list of contained property elements.
        initEReference(getTProperties_Property(), tPropertyEClass, null, "property", null, 0, -1, TProperties.class, false, false, true, true, false, false, true, false, true);

        initEClass(tPropertyEClass, TProperty.class, "TProperty", false, false, true);
        initEAttribute(getTProperty_PropertyName(), tPropertyNameEEnum, "propertyName", "customers", 0, 1, TProperty.class, false, false, true, true, false, true, false, true);
        // propertyValueGroup is the stored feature map; propertyValue next to it is transient,
        // volatile and derived, and its group annotation ties it to this map.
        initEAttribute(getTProperty_PropertyValueGroup(), ecore.getEFeatureMapEntry(), "propertyValueGroup", null, 0, -1, TProperty.class, false, false, true, false, false, false, false, true);
        initEReference(getTProperty_PropertyValue(), tPropertyValueEClass, null, "propertyValue", null, 0, 1, TProperty.class, true, true, true, true, false, false, true, true, true);

        // TPropertyValue is abstract, so only subclasses such as TCycleTime or TRisk can stand as
        // a property value.
        initEClass(tPropertyValueEClass, TPropertyValue.class, "TPropertyValue", true, false, true);

        initEClass(tReferenceValueEClass, TReferenceValue.class, "TReferenceValue", false, false, true);
        initEAttribute(getTReferenceValue_ValueRef(), xmlType.getQName(), "valueRef", null, 0, 1, TReferenceValue.class, false, false, true, false, false, true, false, true);

        initEClass(tRiskEClass, TRisk.class, "TRisk", false, false, true);
        initEAttribute(getTRisk_Level(), tRiskLevelEEnum, "level", "Controlled", 0, 1, TRisk.class, false, false, true, true, false, true, false, true);

        initEClass(tStringLiteralValueEClass, TStringLiteralValue.class, "TStringLiteralValue", false, false, true);
        initEAttribute(getTStringLiteralValue_Value(), ecore.getEString(), "value", null, 0, 1, TStringLiteralValue.class, false, false, true, false, false, true, false, true);

        initEClass(tValueAddEClass, TValueAdd.class, "TValueAdd", false, false, true);
        initEAttribute(getTValueAdd_HasValue(), tOptionEEnum, "hasValue", "Yes", 0, 1, TValueAdd.class, false, false, true, true, false, true, false, true);

        // Each EEnum gets its literals in the order of the Java enum's VALUES list, so the EEnum
        // order and the Java order match.
        initEEnum(tGlossaryTypeEEnum, TGlossaryType.class, "TGlossaryType");
        for (TGlossaryType literal : TGlossaryType.VALUES) addEEnumLiteral(tGlossaryTypeEEnum, literal);
        initEEnum(tLevelEEnum, TLevel.class, "TLevel");
        for (TLevel literal : TLevel.VALUES) addEEnumLiteral(tLevelEEnum, literal);
        initEEnum(tOptionEEnum, TOption.class, "TOption");
        for (TOption literal : TOption.VALUES) addEEnumLiteral(tOptionEEnum, literal);
        initEEnum(tPropertyNameEEnum, TPropertyName.class, "TPropertyName");
        for (TPropertyName literal : TPropertyName.VALUES) addEEnumLiteral(tPropertyNameEEnum, literal);
        initEEnum(tRiskLevelEEnum, TRiskLevel.class, "TRiskLevel");
        for (TRiskLevel literal : TRiskLevel.VALUES) addEEnumLiteral(tRiskLevelEEnum, literal);
        initEEnum(tTimeUnitEEnum, TTimeUnit.class, "TTimeUnit");
        for (TTimeUnit literal : TTimeUnit.VALUES) addEEnumLiteral(tTimeUnitEEnum, literal);
        // The object data types reuse the enum classes and are marked serializable.
        initEDataType(tGlossaryTypeObjectEDataType, TGlossaryType.class, "TGlossaryTypeObject", true, true);
        initEDataType(tLevelObjectEDataType, TLevel.class, "TLevelObject", true, true);
        initEDataType(tOptionObjectEDataType, TOption.class, "TOptionObject", true, true);
        initEDataType(tPropertyNameObjectEDataType, TPropertyName.class, "TPropertyNameObject", true, true);
        initEDataType(tRiskLevelObjectEDataType, TRiskLevel.class, "TRiskLevelObject", true, true);
        initEDataType(tTimeUnitObjectEDataType, TTimeUnit.class, "TTimeUnitObject", true, true);

        // Resource creation and annotations come after all names are set, because the annotation
        // code reads class and feature names.
        createResource(eNS_URI);
        createExtendedMetaDataAnnotations();
    }

    /**
     * The XML mapping: DocumentRoot is the mixed root of the documents, its features are the
     * global elements and attributes, and the property-value elements form one substitution group.
     */
    protected void createExtendedMetaDataAnnotations() {
        String source = ExtendedMetaData.ANNOTATION_URI;
        // An empty name with kind mixed marks DocumentRoot as the document root type rather than a
        // named complex type.
        addAnnotation(documentRootEClass, source, new String[] { "name", "", "kind", "mixed" });
        addAnnotation(getDocumentRoot_Mixed(), source, new String[] { "kind", "elementWildcard", "name", ":mixed" });
        addAnnotation(getDocumentRoot_XMLNSPrefixMap(), source, new String[] { "kind", "attribute", "name", "xmlns:prefix" });
        addAnnotation(getDocumentRoot_XSISchemaLocation(), source, new String[] { "kind", "attribute", "name", "xsi:schemaLocation" });
        // The first three DocumentRoot features are annotated above. The rest become global items
        // in the target namespace: attributes for each EAttribute and elements for each
        // EReference.
        for (int i = 3; i < DOCUMENT_ROOT_FEATURE_COUNT; i++) {
            EStructuralFeature feature = documentRootEClass.getEStructuralFeatures().get(i);
            String kind = feature instanceof EAttribute ? "attribute" : "element";
            // A reference joins the propertyValue substitution group when its type is a proper
            // subtype of TPropertyValue. For example, cycleTime (TCycleTime) and problem
            // (TProblem, through TReferenceValue) join, while propertyValue itself and milestone
            // (under TLane) do not. The cast runs only for references, because of the test to its
            // left.
            boolean member = feature instanceof EReference && feature.getEType() != tPropertyValueEClass
                    && ((EClass)feature.getEType()).getEAllSuperTypes().contains(tPropertyValueEClass);
            addAnnotation(feature, source, member
                    ? new String[] { "kind", kind, "name", feature.getName(), "namespace", "##targetNamespace", "affiliation", "propertyValue" }
                    : new String[] { "kind", kind, "name", feature.getName(), "namespace", "##targetNamespace" });
        }
        for (EClass eClass : new EClass[] { tBpmAttributesEClass, tCycleTimeEClass, tGlossariesEClass, tGlossaryEClass, tMilestoneEClass,
                tMilestonesEClass, tNumericLiteralValueEClass, tProblemEClass, tPropertiesEClass, tPropertyEClass, tPropertyValueEClass,
                tReferenceValueEClass, tRiskEClass, tStringLiteralValueEClass, tValueAddEClass }) {
            // Element type names lower-case only the first letter of the class name:
            // TBpmAttributes gives tBpmAttributes.
            addAnnotation(eClass, source, new String[] { "name", eClass.getName().substring(0, 1).toLowerCase() + eClass.getName().substring(1), "kind", "elementOnly" });
            // Only each class's own features are annotated here; the inherited BPMN base features
            // carry the annotations from Bpmn20PackageImpl.
            for (EStructuralFeature feature : eClass.getEStructuralFeatures()) {
                // propertyValueGroup becomes the group and propertyValue its member element.
                // Comparing by identity works because the getters return the very feature objects
                // held in the list.
                if (feature == getTProperty_PropertyValueGroup()) {
                    addAnnotation(feature, source, new String[] { "kind", "group", "name", "propertyValue:group", "namespace", "##targetNamespace" });
                } else if (feature == getTProperty_PropertyValue()) {
                    addAnnotation(feature, source, new String[] { "kind", "element", "name", "propertyValue", "namespace", "##targetNamespace", "group", "propertyValue:group" });
                } else {
                    // Other attributes map to unqualified XML attributes, and references map to
                    // child elements in the target namespace.
                    addAnnotation(feature, source, feature instanceof EAttribute
                            ? new String[] { "kind", "attribute", "name", feature.getName() }
                            : new String[] { "kind", "element", "name", feature.getName(), "namespace", "##targetNamespace" });
                }
            }
        }
        for (EDataType objectType : new EDataType[] { tGlossaryTypeObjectEDataType, tLevelObjectEDataType, tOptionObjectEDataType,
                tPropertyNameObjectEDataType, tRiskLevelObjectEDataType, tTimeUnitObjectEDataType }) {
            // Strips the trailing Object from the data type name: TLevelObject gives the base
            // TLevel, annotated with the name TLevel:Object and the baseType TLevel.
            String base = objectType.getName().substring(0, objectType.getName().length() - "Object".length());
            addAnnotation(objectType, source, new String[] { "name", base + ":Object", "baseType", base });
        }
    }
}
