/*
 * Declares the Ecore metadata contract for the bwlextensions model: its namespace identity,
 * integer IDs for every classifier and for each class's structural features, and accessors that
 * return the matching EClass, EAttribute, EReference, EEnum and EDataType objects. The single
 * package instance comes from BWLExtensionsPackageImpl.init() when this interface is first
 * initialized. The nested Literals interface then caches the metaobjects by calling that
 * instance's getters. The int constants give positions, while the getters and Literals give the
 * objects at those positions, so the two naming schemes line up one to one.
 */
package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bwlextensions.impl.BWLExtensionsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface BWLExtensionsPackage extends EPackage
{
    String eNAME = "bwlextensions";
    /**
     * Identifies the model's XML namespace, and eNS_PREFIX is the prefix paired with it; eNAME is
     * the short package name.
     */
    String eNS_URI = "http://www.ibm.com/bpm/Extensions";
    String eNS_PREFIX = "bwlextensions";
    /**
     * Evaluated once, during initialization of this interface, so the first read of any field
     * here, including any Literals constant, runs BWLExtensionsPackageImpl.init(); by Java's class
     * initialization rules, code that reads eINSTANCE from inside that same init call on the same
     * thread would still see null.
     */
    BWLExtensionsPackage eINSTANCE = BWLExtensionsPackageImpl.init();
    /**
     * Classifier IDs: the sixteen classes take 0 to 15, the six enums 16 to 21 and the six data
     * types 22 to 27. IDs do not follow declaration order, for example TPROPERTY_VALUE is 11 while
     * the next class declared, TCYCLE_TIME, is 2.
     */
    int DOCUMENT_ROOT = 0;
    /**
     * Feature IDs count from 0 within each class, so one number names different features in
     * different classes (0 is MIXED here but UNIT in TCYCLE_TIME), and they also overlap
     * classifier IDs; a feature ID only has meaning together with its class.
     */
    int DOCUMENT_ROOT__MIXED = 0;
    int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;
    int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;
    /**
     * Slots 3 to 23 are the 21 top-level elements, each with a getter/setter pair in DocumentRoot;
     * with MIXED and the two maps in slots 0 to 2 this gives DOCUMENT_ROOT_FEATURE_COUNT of 24.
     */
    int DOCUMENT_ROOT__BPM_ATTRIBUTES = 3;
    int DOCUMENT_ROOT__CYCLE_TIME = 4;
    int DOCUMENT_ROOT__PROPERTY_VALUE = 5;
    int DOCUMENT_ROOT__GLOSSARIES = 6;
    int DOCUMENT_ROOT__GLOSSARY = 7;
    int DOCUMENT_ROOT__GLOSSARY_TYPE = 8;
    int DOCUMENT_ROOT__LEVEL = 9;
    int DOCUMENT_ROOT__MILESTONE = 10;
    int DOCUMENT_ROOT__MILESTONES = 11;
    int DOCUMENT_ROOT__NUMERICLITERAL_VALUE = 12;
    int DOCUMENT_ROOT__OPTION = 13;
    int DOCUMENT_ROOT__PROBLEM = 14;
    int DOCUMENT_ROOT__PROPERTIES = 15;
    int DOCUMENT_ROOT__PROPERTY = 16;
    int DOCUMENT_ROOT__PROPERTY_NAME = 17;
    int DOCUMENT_ROOT__REFERENCE_VALUE = 18;
    int DOCUMENT_ROOT__RISH_LEVEL = 19;
    int DOCUMENT_ROOT__RISK_VALUE = 20;
    int DOCUMENT_ROOT__STRINGLITERAL_VALUE = 21;
    int DOCUMENT_ROOT__TIME_UNIT = 22;
    int DOCUMENT_ROOT__VALUE_ADD = 23;
    /**
     * A FEATURE_COUNT equals the highest feature ID of its class plus one, so inserting a feature
     * means renumbering every later slot of that class and raising its count.
     */
    int DOCUMENT_ROOT_FEATURE_COUNT = 24;
    int TBPM_ATTRIBUTES = 1;
    /**
     * Slots 0 to 3 (DOCUMENTATION, EXTENSION_ELEMENTS, ID, ANY_ATTRIBUTE) carry the same numbers
     * in TBPM_ATTRIBUTES, TGLOSSARIES, TGLOSSARY, TMILESTONE, TMILESTONES, TPROPERTIES and
     * TPROPERTY. This interface offers no accessors for them, and each of those classes numbers
     * its own features from 4.
     */
    int TBPM_ATTRIBUTES__DOCUMENTATION = 0;
    int TBPM_ATTRIBUTES__EXTENSION_ELEMENTS = 1;
    int TBPM_ATTRIBUTES__ID = 2;
    int TBPM_ATTRIBUTES__ANY_ATTRIBUTE = 3;
    /**
     * Each of the class's own slots 4 to 8 has a getter below, from getTBpmAttributes_Glossaries
     * through getTBpmAttributes_Version.
     */
    int TBPM_ATTRIBUTES__GLOSSARIES = 4;
    int TBPM_ATTRIBUTES__MILESTONES = 5;
    int TBPM_ATTRIBUTES__PROPERTIES = 6;
    int TBPM_ATTRIBUTES__TARGET_NAMESPACE = 7;
    int TBPM_ATTRIBUTES__VERSION = 8;
    int TBPM_ATTRIBUTES_FEATURE_COUNT = 9;
    int TPROPERTY_VALUE = 11;
    /**
     * A count of 0 means the class has no features of its own; DocumentRoot.getPropertyValue is
     * typed by it.
     */
    int TPROPERTY_VALUE_FEATURE_COUNT = 0;
    int TCYCLE_TIME = 2;
    /**
     * UNIT is slot 0 and VALUE slot 1, both exposed as EAttributes by getTCycleTime_Unit and
     * getTCycleTime_Value.
     */
    int TCYCLE_TIME__UNIT = 0;
    int TCYCLE_TIME__VALUE = 1;
    int TCYCLE_TIME_FEATURE_COUNT = 2;
    int TGLOSSARIES = 3;
    int TGLOSSARIES__DOCUMENTATION = 0;
    int TGLOSSARIES__EXTENSION_ELEMENTS = 1;
    int TGLOSSARIES__ID = 2;
    int TGLOSSARIES__ANY_ATTRIBUTE = 3;
    int TGLOSSARIES__GLOSSARY = 4;
    int TGLOSSARIES_FEATURE_COUNT = 5;
    int TGLOSSARY = 4;
    int TGLOSSARY__DOCUMENTATION = 0;
    int TGLOSSARY__EXTENSION_ELEMENTS = 1;
    int TGLOSSARY__ID = 2;
    int TGLOSSARY__ANY_ATTRIBUTE = 3;
    int TGLOSSARY__TYPE = 4;
    int TGLOSSARY__NAME = 5;
    int TGLOSSARY__DESCRIPTION = 6;
    int TGLOSSARY_FEATURE_COUNT = 7;
    int TMILESTONE = 5;
    int TMILESTONE__DOCUMENTATION = 0;
    int TMILESTONE__EXTENSION_ELEMENTS = 1;
    int TMILESTONE__ID = 2;
    int TMILESTONE__ANY_ATTRIBUTE = 3;
    /**
     * Of the class's own slots 4 to 9, only PROPERTIES (9) has a named getter
     * (getTMilestone_Properties) and a Literals entry; PARTITION_ELEMENT, FLOW_NODE_REF,
     * CHILD_LANE_SET, NAME and PARTITION_ELEMENT_REF have only their ID here.
     */
    int TMILESTONE__PARTITION_ELEMENT = 4;
    int TMILESTONE__FLOW_NODE_REF = 5;
    int TMILESTONE__CHILD_LANE_SET = 6;
    int TMILESTONE__NAME = 7;
    int TMILESTONE__PARTITION_ELEMENT_REF = 8;
    int TMILESTONE__PROPERTIES = 9;
    int TMILESTONE_FEATURE_COUNT = 10;
    int TMILESTONES = 6;
    int TMILESTONES__DOCUMENTATION = 0;
    int TMILESTONES__EXTENSION_ELEMENTS = 1;
    int TMILESTONES__ID = 2;
    int TMILESTONES__ANY_ATTRIBUTE = 3;
    /**
     * LANE and NAME have IDs but no getters, so getTMilestones offers only the class itself.
     */
    int TMILESTONES__LANE = 4;
    int TMILESTONES__NAME = 5;
    int TMILESTONES_FEATURE_COUNT = 6;
    int TNUMERIC_LITERAL_VALUE = 7;
    int TNUMERIC_LITERAL_VALUE__VALUE = 0;
    int TNUMERIC_LITERAL_VALUE_FEATURE_COUNT = 1;
    int TREFERENCE_VALUE = 12;
    int TREFERENCE_VALUE__VALUE_REF = 0;
    int TREFERENCE_VALUE_FEATURE_COUNT = 1;
    int TPROBLEM = 8;
    /**
     * VALUE_REF uses slot 0, the same number as TREFERENCE_VALUE__VALUE_REF; getters exist here
     * for SEVERITY (1) and FREQUENCY (2) but not for slot 0.
     */
    int TPROBLEM__VALUE_REF = 0;
    int TPROBLEM__SEVERITY = 1;
    int TPROBLEM__FREQUENCY = 2;
    int TPROBLEM_FEATURE_COUNT = 3;
    int TPROPERTIES = 9;
    int TPROPERTIES__DOCUMENTATION = 0;
    int TPROPERTIES__EXTENSION_ELEMENTS = 1;
    int TPROPERTIES__ID = 2;
    int TPROPERTIES__ANY_ATTRIBUTE = 3;
    int TPROPERTIES__PROPERTY = 4;
    int TPROPERTIES_FEATURE_COUNT = 5;
    int TPROPERTY = 10;
    int TPROPERTY__DOCUMENTATION = 0;
    int TPROPERTY__EXTENSION_ELEMENTS = 1;
    int TPROPERTY__ID = 2;
    int TPROPERTY__ANY_ATTRIBUTE = 3;
    int TPROPERTY__PROPERTY_NAME = 4;
    /**
     * The group at slot 5 is exposed as an EAttribute and the value at slot 6 as an EReference,
     * through getTProperty_PropertyValueGroup and getTProperty_PropertyValue.
     */
    int TPROPERTY__PROPERTY_VALUE_GROUP = 5;
    int TPROPERTY__PROPERTY_VALUE = 6;
    int TPROPERTY_FEATURE_COUNT = 7;
    int TRISK = 13;
    int TRISK__LEVEL = 0;
    int TRISK_FEATURE_COUNT = 1;
    int TSTRING_LITERAL_VALUE = 14;
    int TSTRING_LITERAL_VALUE__VALUE = 0;
    int TSTRING_LITERAL_VALUE_FEATURE_COUNT = 1;
    int TVALUE_ADD = 15;
    int TVALUE_ADD__HAS_VALUE = 0;
    int TVALUE_ADD_FEATURE_COUNT = 1;
    /**
     * Enums and data types have no features, so no FEATURE_COUNT follows them. Each enum's Object
     * data type sits six IDs higher, for example TLEVEL is 17 and TLEVEL_OBJECT is 23.
     */
    int TGLOSSARY_TYPE = 16;
    int TLEVEL = 17;
    int TOPTION = 18;
    int TPROPERTY_NAME = 19;
    int TRISK_LEVEL = 20;
    int TTIME_UNIT = 21;
    int TGLOSSARY_TYPE_OBJECT = 22;
    int TLEVEL_OBJECT = 23;
    int TOPTION_OBJECT = 24;
    int TPROPERTY_NAME_OBJECT = 25;
    int TRISK_LEVEL_OBJECT = 26;
    int TTIME_UNIT_OBJECT = 27;

    /**
     * Each getter returns a metaobject of the package instance and matches the ID constant of the
     * same name, for example getTCycleTime_Unit is feature 0 of class 2.
     */
    EClass getDocumentRoot();

    EAttribute getDocumentRoot_Mixed();

    EReference getDocumentRoot_XMLNSPrefixMap();

    EReference getDocumentRoot_XSISchemaLocation();

    EReference getDocumentRoot_BpmAttributes();

    EReference getDocumentRoot_CycleTime();

    EReference getDocumentRoot_PropertyValue();

    EReference getDocumentRoot_Glossaries();

    EReference getDocumentRoot_Glossary();

    EAttribute getDocumentRoot_GlossaryType();

    EAttribute getDocumentRoot_Level();

    EReference getDocumentRoot_Milestone();

    EReference getDocumentRoot_Milestones();

    EReference getDocumentRoot_NumericliteralValue();

    EAttribute getDocumentRoot_Option();

    EReference getDocumentRoot_Problem();

    EReference getDocumentRoot_Properties();

    EReference getDocumentRoot_Property();

    EAttribute getDocumentRoot_PropertyName();

    EReference getDocumentRoot_ReferenceValue();

    /**
     * Named as it stands; the DocumentRoot property it describes is typed TRiskLevel, while
     * getDocumentRoot_RiskValue is a separate EReference.
     */
    EAttribute getDocumentRoot_RishLevel();

    EReference getDocumentRoot_RiskValue();

    EReference getDocumentRoot_StringliteralValue();

    EAttribute getDocumentRoot_TimeUnit();

    EReference getDocumentRoot_ValueAdd();

    EClass getTBpmAttributes();

    EReference getTBpmAttributes_Glossaries();

    EReference getTBpmAttributes_Milestones();

    EReference getTBpmAttributes_Properties();

    EAttribute getTBpmAttributes_TargetNamespace();

    EAttribute getTBpmAttributes_Version();

    EClass getTCycleTime();

    EAttribute getTCycleTime_Unit();

    EAttribute getTCycleTime_Value();

    EClass getTGlossaries();

    EReference getTGlossaries_Glossary();

    EClass getTGlossary();

    EAttribute getTGlossary_Type();

    EAttribute getTGlossary_Name();

    EAttribute getTGlossary_Description();

    EClass getTMilestone();

    EReference getTMilestone_Properties();

    EClass getTMilestones();

    EClass getTNumericLiteralValue();

    EAttribute getTNumericLiteralValue_Value();

    EClass getTProblem();

    EAttribute getTProblem_Severity();

    EAttribute getTProblem_Frequency();

    EClass getTProperties();

    EReference getTProperties_Property();

    EClass getTProperty();

    EAttribute getTProperty_PropertyName();

    EAttribute getTProperty_PropertyValueGroup();

    EReference getTProperty_PropertyValue();

    EClass getTPropertyValue();

    EClass getTReferenceValue();

    EAttribute getTReferenceValue_ValueRef();

    EClass getTRisk();

    EAttribute getTRisk_Level();

    EClass getTStringLiteralValue();

    EAttribute getTStringLiteralValue_Value();

    EClass getTValueAdd();

    EAttribute getTValueAdd_HasValue();

    /**
     * These six getters return the enum classifiers with IDs 16 to 21, and the six getters after
     * them return the data types 22 to 27 in the same order.
     */
    EEnum getTGlossaryType();

    EEnum getTLevel();

    EEnum getTOption();

    EEnum getTPropertyName();

    EEnum getTRiskLevel();

    EEnum getTTimeUnit();

    EDataType getTGlossaryTypeObject();

    EDataType getTLevelObject();

    EDataType getTOptionObject();

    EDataType getTPropertyNameObject();

    EDataType getTRiskLevelObject();

    EDataType getTTimeUnitObject();

    /**
     * Returns the factory paired with this package, the entry point for creating instances of the
     * classes described above.
     */
    BWLExtensionsFactory getBWLExtensionsFactory();

    /**
     * Each constant is filled once, when Literals is first initialized, by calling the eINSTANCE
     * getter of the same name, so touching Literals also forces package initialization. Only
     * features with a getter have an entry: TMILESTONE__PROPERTIES appears here but
     * TMILESTONE__NAME does not.
     */
    public static interface Literals
    {
        EClass DOCUMENT_ROOT = BWLExtensionsPackage.eINSTANCE.getDocumentRoot();
        EAttribute DOCUMENT_ROOT__MIXED = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Mixed();
        EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_XMLNSPrefixMap();
        EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_XSISchemaLocation();
        EReference DOCUMENT_ROOT__BPM_ATTRIBUTES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_BpmAttributes();
        EReference DOCUMENT_ROOT__CYCLE_TIME = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_CycleTime();
        EReference DOCUMENT_ROOT__PROPERTY_VALUE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_PropertyValue();
        EReference DOCUMENT_ROOT__GLOSSARIES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Glossaries();
        EReference DOCUMENT_ROOT__GLOSSARY = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Glossary();
        EAttribute DOCUMENT_ROOT__GLOSSARY_TYPE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_GlossaryType();
        EAttribute DOCUMENT_ROOT__LEVEL = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Level();
        EReference DOCUMENT_ROOT__MILESTONE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Milestone();
        EReference DOCUMENT_ROOT__MILESTONES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Milestones();
        EReference DOCUMENT_ROOT__NUMERICLITERAL_VALUE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_NumericliteralValue();
        EAttribute DOCUMENT_ROOT__OPTION = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Option();
        EReference DOCUMENT_ROOT__PROBLEM = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Problem();
        EReference DOCUMENT_ROOT__PROPERTIES = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Properties();
        EReference DOCUMENT_ROOT__PROPERTY = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_Property();
        EAttribute DOCUMENT_ROOT__PROPERTY_NAME = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_PropertyName();
        EReference DOCUMENT_ROOT__REFERENCE_VALUE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_ReferenceValue();
        EAttribute DOCUMENT_ROOT__RISH_LEVEL = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_RishLevel();
        EReference DOCUMENT_ROOT__RISK_VALUE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_RiskValue();
        EReference DOCUMENT_ROOT__STRINGLITERAL_VALUE = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_StringliteralValue();
        EAttribute DOCUMENT_ROOT__TIME_UNIT = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_TimeUnit();
        EReference DOCUMENT_ROOT__VALUE_ADD = BWLExtensionsPackage.eINSTANCE.getDocumentRoot_ValueAdd();
        EClass TBPM_ATTRIBUTES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes();
        EReference TBPM_ATTRIBUTES__GLOSSARIES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Glossaries();
        EReference TBPM_ATTRIBUTES__MILESTONES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Milestones();
        EReference TBPM_ATTRIBUTES__PROPERTIES = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Properties();
        EAttribute TBPM_ATTRIBUTES__TARGET_NAMESPACE = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_TargetNamespace();
        EAttribute TBPM_ATTRIBUTES__VERSION = BWLExtensionsPackage.eINSTANCE.getTBpmAttributes_Version();
        EClass TCYCLE_TIME = BWLExtensionsPackage.eINSTANCE.getTCycleTime();
        EAttribute TCYCLE_TIME__UNIT = BWLExtensionsPackage.eINSTANCE.getTCycleTime_Unit();
        EAttribute TCYCLE_TIME__VALUE = BWLExtensionsPackage.eINSTANCE.getTCycleTime_Value();
        EClass TGLOSSARIES = BWLExtensionsPackage.eINSTANCE.getTGlossaries();
        EReference TGLOSSARIES__GLOSSARY = BWLExtensionsPackage.eINSTANCE.getTGlossaries_Glossary();
        EClass TGLOSSARY = BWLExtensionsPackage.eINSTANCE.getTGlossary();
        EAttribute TGLOSSARY__TYPE = BWLExtensionsPackage.eINSTANCE.getTGlossary_Type();
        EAttribute TGLOSSARY__NAME = BWLExtensionsPackage.eINSTANCE.getTGlossary_Name();
        EAttribute TGLOSSARY__DESCRIPTION = BWLExtensionsPackage.eINSTANCE.getTGlossary_Description();
        EClass TMILESTONE = BWLExtensionsPackage.eINSTANCE.getTMilestone();
        EReference TMILESTONE__PROPERTIES = BWLExtensionsPackage.eINSTANCE.getTMilestone_Properties();
        EClass TMILESTONES = BWLExtensionsPackage.eINSTANCE.getTMilestones();
        EClass TNUMERIC_LITERAL_VALUE = BWLExtensionsPackage.eINSTANCE.getTNumericLiteralValue();
        EAttribute TNUMERIC_LITERAL_VALUE__VALUE = BWLExtensionsPackage.eINSTANCE.getTNumericLiteralValue_Value();
        EClass TPROBLEM = BWLExtensionsPackage.eINSTANCE.getTProblem();
        EAttribute TPROBLEM__SEVERITY = BWLExtensionsPackage.eINSTANCE.getTProblem_Severity();
        EAttribute TPROBLEM__FREQUENCY = BWLExtensionsPackage.eINSTANCE.getTProblem_Frequency();
        EClass TPROPERTIES = BWLExtensionsPackage.eINSTANCE.getTProperties();
        EReference TPROPERTIES__PROPERTY = BWLExtensionsPackage.eINSTANCE.getTProperties_Property();
        EClass TPROPERTY = BWLExtensionsPackage.eINSTANCE.getTProperty();
        EAttribute TPROPERTY__PROPERTY_NAME = BWLExtensionsPackage.eINSTANCE.getTProperty_PropertyName();
        EAttribute TPROPERTY__PROPERTY_VALUE_GROUP = BWLExtensionsPackage.eINSTANCE.getTProperty_PropertyValueGroup();
        EReference TPROPERTY__PROPERTY_VALUE = BWLExtensionsPackage.eINSTANCE.getTProperty_PropertyValue();
        EClass TPROPERTY_VALUE = BWLExtensionsPackage.eINSTANCE.getTPropertyValue();
        EClass TREFERENCE_VALUE = BWLExtensionsPackage.eINSTANCE.getTReferenceValue();
        EAttribute TREFERENCE_VALUE__VALUE_REF = BWLExtensionsPackage.eINSTANCE.getTReferenceValue_ValueRef();
        EClass TRISK = BWLExtensionsPackage.eINSTANCE.getTRisk();
        EAttribute TRISK__LEVEL = BWLExtensionsPackage.eINSTANCE.getTRisk_Level();
        EClass TSTRING_LITERAL_VALUE = BWLExtensionsPackage.eINSTANCE.getTStringLiteralValue();
        EAttribute TSTRING_LITERAL_VALUE__VALUE = BWLExtensionsPackage.eINSTANCE.getTStringLiteralValue_Value();
        EClass TVALUE_ADD = BWLExtensionsPackage.eINSTANCE.getTValueAdd();
        EAttribute TVALUE_ADD__HAS_VALUE = BWLExtensionsPackage.eINSTANCE.getTValueAdd_HasValue();
        EEnum TGLOSSARY_TYPE = BWLExtensionsPackage.eINSTANCE.getTGlossaryType();
        EEnum TLEVEL = BWLExtensionsPackage.eINSTANCE.getTLevel();
        EEnum TOPTION = BWLExtensionsPackage.eINSTANCE.getTOption();
        EEnum TPROPERTY_NAME = BWLExtensionsPackage.eINSTANCE.getTPropertyName();
        EEnum TRISK_LEVEL = BWLExtensionsPackage.eINSTANCE.getTRiskLevel();
        EEnum TTIME_UNIT = BWLExtensionsPackage.eINSTANCE.getTTimeUnit();
        EDataType TGLOSSARY_TYPE_OBJECT = BWLExtensionsPackage.eINSTANCE.getTGlossaryTypeObject();
        EDataType TLEVEL_OBJECT = BWLExtensionsPackage.eINSTANCE.getTLevelObject();
        EDataType TOPTION_OBJECT = BWLExtensionsPackage.eINSTANCE.getTOptionObject();
        EDataType TPROPERTY_NAME_OBJECT = BWLExtensionsPackage.eINSTANCE.getTPropertyNameObject();
        EDataType TRISK_LEVEL_OBJECT = BWLExtensionsPackage.eINSTANCE.getTRiskLevelObject();
        EDataType TTIME_UNIT_OBJECT = BWLExtensionsPackage.eINSTANCE.getTTimeUnitObject();
    }
}
