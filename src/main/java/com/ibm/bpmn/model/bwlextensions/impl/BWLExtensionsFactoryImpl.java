/*
 * Creates instances of the BWL extension model classes and converts its enumerated data types to
 * and from strings for the EMF runtime. EMF calls create, createFromString and convertToString
 * with a classifier, and that classifier's ID selects one of the typed factory methods below
 * through a switch. Model objects come from the concrete Impl classes. Enum values come from each
 * enum's static get lookup, and strings come from toString. The Object-suffixed data types reuse
 * the converters of their base enum types, so both forms accept and yield the same literals.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsFactory;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.DocumentRoot;
import com.ibm.bpmn.model.bwlextensions.TBpmAttributes;
import com.ibm.bpmn.model.bwlextensions.TCycleTime;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TGlossary;
import com.ibm.bpmn.model.bwlextensions.TGlossaryType;
import com.ibm.bpmn.model.bwlextensions.TLevel;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TMilestones;
import com.ibm.bpmn.model.bwlextensions.TNumericLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TOption;
import com.ibm.bpmn.model.bwlextensions.TProblem;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyName;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TRiskLevel;
import com.ibm.bpmn.model.bwlextensions.TStringLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TTimeUnit;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Extends EFactoryImpl and overrides its generic create and string-conversion entry points; the
 * typed methods also implement BWLExtensionsFactory.
 */
public class BWLExtensionsFactoryImpl extends EFactoryImpl implements BWLExtensionsFactory {
    
        
    /**
     * Returns the factory registered for this package's namespace URI in the global EPackage
     * registry, so callers share one instance with the rest of the EMF runtime. A separate factory
     * is built only when the lookup yields null or throws.
     */
    public static BWLExtensionsFactory init() {
        try {
            // If the registered factory does not implement BWLExtensionsFactory, the cast throws
            // ClassCastException, which lands in the catch below.
            BWLExtensionsFactory theBWLExtensionsFactory = (BWLExtensionsFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.ibm.com/bpm/Extensions"); 
            if (theBWLExtensionsFactory != null) {
                return theBWLExtensionsFactory;
            }
        } catch (Exception exception) {
            // Failures are logged rather than rethrown, so init still returns a factory.
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached after a null lookup or a logged failure; the new instance is not put into the
        // registry here.
        return new BWLExtensionsFactoryImpl();
    }

         
    public BWLExtensionsFactoryImpl() {
        super();
    }

        
    /**
     * Maps the classifier ID of a class in this package to its typed create method. The IDs must
     * stay in step with the IDs the package assigns, because a renumbered class would silently
     * build the wrong type. Data type IDs, 16 and above, fall to the default branch, as does any
     * ID without a case here.
     */
    @Override
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case 0: return createDocumentRoot();
            case 1: return createTBpmAttributes();
            case 2: return createTCycleTime();
            case 3: return createTGlossaries();
            case 4: return createTGlossary();
            case 5: return createTMilestone();
            case 6: return createTMilestones();
            case 7: return createTNumericLiteralValue();
            case 8: return createTProblem();
            case 9: return createTProperties();
            case 10: return createTProperty();
            case 12: return createTReferenceValue();
            case 13: return createTRisk();
            case 14: return createTStringLiteralValue();
            case 15: return createTValueAdd();
            // Throws rather than returning null, so the caller learns at once that the class
            // cannot be built by this factory.
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

        
    /**
     * Parses a literal for one of the twelve enum data types, IDs 16 to 27. For example, a string
     * for ID 23 goes to createTLevelObjectFromString. That method forwards to
     * createTLevelFromString with the TLEVEL literal, so an unknown value fails with the same
     * message as for ID 17.
     */
    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
            case 16:
                return createTGlossaryTypeFromString(eDataType, initialValue);
            case 17:
                return createTLevelFromString(eDataType, initialValue);
            case 18:
                return createTOptionFromString(eDataType, initialValue);
            case 19:
                return createTPropertyNameFromString(eDataType, initialValue);
            case 20:
                return createTRiskLevelFromString(eDataType, initialValue);
            case 21:
                return createTTimeUnitFromString(eDataType, initialValue);
            // IDs 22 to 27 are the Object forms of IDs 16 to 21, in the same order.
            case 22:
                return createTGlossaryTypeObjectFromString(eDataType, initialValue);
            case 23:
                return createTLevelObjectFromString(eDataType, initialValue);
            case 24:
                return createTOptionObjectFromString(eDataType, initialValue);
            case 25:
                return createTPropertyNameObjectFromString(eDataType, initialValue);
            case 26:
                return createTRiskLevelObjectFromString(eDataType, initialValue);
            case 27:
                return createTTimeUnitObjectFromString(eDataType, initialValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

        
    /**
     * Inverse of createFromString with the same ID layout; each branch ends in toString on the
     * value, or returns null for a null value.
     */
    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
            case 16:
                return convertTGlossaryTypeToString(eDataType, instanceValue);
            case 17:
                return convertTLevelToString(eDataType, instanceValue);
            case 18:
                return convertTOptionToString(eDataType, instanceValue);
            case 19:
                return convertTPropertyNameToString(eDataType, instanceValue);
            case 20:
                return convertTRiskLevelToString(eDataType, instanceValue);
            case 21:
                return convertTTimeUnitToString(eDataType, instanceValue);
            case 22:
                return convertTGlossaryTypeObjectToString(eDataType, instanceValue);
            case 23:
                return convertTLevelObjectToString(eDataType, instanceValue);
            case 24:
                return convertTOptionObjectToString(eDataType, instanceValue);
            case 25:
                return convertTPropertyNameObjectToString(eDataType, instanceValue);
            case 26:
                return convertTRiskLevelObjectToString(eDataType, instanceValue);
            case 27:
                return convertTTimeUnitObjectToString(eDataType, instanceValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

        
    /**
     * Each create method returns a new instance of the matching Impl class that has no container.
     * TBpmAttributesImpl's constructor is protected, so code outside this package and its
     * subclasses builds one through this factory.
     */
    @Override
    public DocumentRoot createDocumentRoot() {
        DocumentRootImpl documentRoot = new DocumentRootImpl();
        return documentRoot;
    }

        
    @Override
    public TBpmAttributes createTBpmAttributes() {
        TBpmAttributesImpl tBpmAttributes = new TBpmAttributesImpl();
        return tBpmAttributes;
    }

        
    @Override
    public TCycleTime createTCycleTime() {
        TCycleTimeImpl tCycleTime = new TCycleTimeImpl();
        return tCycleTime;
    }

        
    @Override
    public TGlossaries createTGlossaries() {
        TGlossariesImpl tGlossaries = new TGlossariesImpl();
        return tGlossaries;
    }

        
    @Override
    public TGlossary createTGlossary() {
        TGlossaryImpl tGlossary = new TGlossaryImpl();
        return tGlossary;
    }

        
    @Override
    public TMilestone createTMilestone() {
        TMilestoneImpl tMilestone = new TMilestoneImpl();
        return tMilestone;
    }

        
    @Override
    public TMilestones createTMilestones() {
        TMilestonesImpl tMilestones = new TMilestonesImpl();
        return tMilestones;
    }

        
    @Override
    public TNumericLiteralValue createTNumericLiteralValue() {
        TNumericLiteralValueImpl tNumericLiteralValue = new TNumericLiteralValueImpl();
        return tNumericLiteralValue;
    }

        
    @Override
    public TProblem createTProblem() {
        TProblemImpl tProblem = new TProblemImpl();
        return tProblem;
    }

        
    @Override
    public TProperties createTProperties() {
        TPropertiesImpl tProperties = new TPropertiesImpl();
        return tProperties;
    }

        
    @Override
    public TProperty createTProperty() {
        TPropertyImpl tProperty = new TPropertyImpl();
        return tProperty;
    }

        
    @Override
    public TReferenceValue createTReferenceValue() {
        TReferenceValueImpl tReferenceValue = new TReferenceValueImpl();
        return tReferenceValue;
    }

        
    @Override
    public TRisk createTRisk() {
        TRiskImpl tRisk = new TRiskImpl();
        return tRisk;
    }

        
    @Override
    public TStringLiteralValue createTStringLiteralValue() {
        TStringLiteralValueImpl tStringLiteralValue = new TStringLiteralValueImpl();
        return tStringLiteralValue;
    }

        
    @Override
    public TValueAdd createTValueAdd() {
        TValueAddImpl tValueAdd = new TValueAddImpl();
        return tValueAdd;
    }

        
    /**
     * Looks the string up with the enum's static get. A null result means no enumerator matched
     * and becomes an IllegalArgumentException naming the value and the data type that was passed
     * in.
     */
    public TGlossaryType createTGlossaryTypeFromString(EDataType eDataType, String initialValue) {
        TGlossaryType result = TGlossaryType.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

        
    /**
     * Returns null for null and otherwise the value's toString; instanceValue is typed Object and
     * is not checked to be a TGlossaryType.
     */
    public String convertTGlossaryTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

        
    /**
     * The TLevel, TOption, TPropertyName, TRiskLevel and TTimeUnit pairs below follow the same
     * pattern: a get lookup that throws on a null result, and a null-preserving toString.
     */
    public TLevel createTLevelFromString(EDataType eDataType, String initialValue) {
        TLevel result = TLevel.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

        
    public String convertTLevelToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

        
    public TOption createTOptionFromString(EDataType eDataType, String initialValue) {
        TOption result = TOption.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

        
    public String convertTOptionToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

        
    public TPropertyName createTPropertyNameFromString(EDataType eDataType, String initialValue) {
        TPropertyName result = TPropertyName.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

        
    public String convertTPropertyNameToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

        
    public TRiskLevel createTRiskLevelFromString(EDataType eDataType, String initialValue) {
        TRiskLevel result = TRiskLevel.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

        
    public String convertTRiskLevelToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

        
    public TTimeUnit createTTimeUnitFromString(EDataType eDataType, String initialValue) {
        TTimeUnit result = TTimeUnit.get(initialValue);
        if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        return result;
    }

        
    public String convertTTimeUnitToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

        
    /**
     * Ignores the eDataType it is given and passes the base TGlossaryType literal, so error
     * messages name the base type rather than its Object form.
     */
    public TGlossaryType createTGlossaryTypeObjectFromString(EDataType eDataType, String initialValue) {
        return createTGlossaryTypeFromString(BWLExtensionsPackage.Literals.TGLOSSARY_TYPE, initialValue);
    }

        
    /**
     * Also delegates with the base literal; the eDataType argument is not used.
     */
    public String convertTGlossaryTypeObjectToString(EDataType eDataType, Object instanceValue) {
        return convertTGlossaryTypeToString(BWLExtensionsPackage.Literals.TGLOSSARY_TYPE, instanceValue);
    }

        
    /**
     * The remaining Object converters repeat this delegation, each to its own base enum with that
     * enum's literal.
     */
    public TLevel createTLevelObjectFromString(EDataType eDataType, String initialValue) {
        return createTLevelFromString(BWLExtensionsPackage.Literals.TLEVEL, initialValue);
    }

        
    public String convertTLevelObjectToString(EDataType eDataType, Object instanceValue) {
        return convertTLevelToString(BWLExtensionsPackage.Literals.TLEVEL, instanceValue);
    }

        
    public TOption createTOptionObjectFromString(EDataType eDataType, String initialValue) {
        return createTOptionFromString(BWLExtensionsPackage.Literals.TOPTION, initialValue);
    }

        
    public String convertTOptionObjectToString(EDataType eDataType, Object instanceValue) {
        return convertTOptionToString(BWLExtensionsPackage.Literals.TOPTION, instanceValue);
    }

        
    public TPropertyName createTPropertyNameObjectFromString(EDataType eDataType, String initialValue) {
        return createTPropertyNameFromString(BWLExtensionsPackage.Literals.TPROPERTY_NAME, initialValue);
    }

        
    public String convertTPropertyNameObjectToString(EDataType eDataType, Object instanceValue) {
        return convertTPropertyNameToString(BWLExtensionsPackage.Literals.TPROPERTY_NAME, instanceValue);
    }

        
    public TRiskLevel createTRiskLevelObjectFromString(EDataType eDataType, String initialValue) {
        return createTRiskLevelFromString(BWLExtensionsPackage.Literals.TRISK_LEVEL, initialValue);
    }

        
    public String convertTRiskLevelObjectToString(EDataType eDataType, Object instanceValue) {
        return convertTRiskLevelToString(BWLExtensionsPackage.Literals.TRISK_LEVEL, instanceValue);
    }

        
    public TTimeUnit createTTimeUnitObjectFromString(EDataType eDataType, String initialValue) {
        return createTTimeUnitFromString(BWLExtensionsPackage.Literals.TTIME_UNIT, initialValue);
    }

        
    public String convertTTimeUnitObjectToString(EDataType eDataType, Object instanceValue) {
        return convertTTimeUnitToString(BWLExtensionsPackage.Literals.TTIME_UNIT, instanceValue);
    }

        
    /**
     * Casts the package held by the EFactoryImpl base, so the result is whatever package EMF
     * associated with this factory instance.
     */
    @Override
    public BWLExtensionsPackage getBWLExtensionsPackage() {
        return (BWLExtensionsPackage)getEPackage();
    }

        
    /**
     * Reads the singleton from the package interface's eINSTANCE constant instead of the
     * instance's own package, so it needs no factory instance.
     */
    @Deprecated
    public static BWLExtensionsPackage getPackage() {
        return BWLExtensionsPackage.eINSTANCE;
    }

}
