/*
 * Implements the root object of a document in the BWL extensions schema. Each element-valued and
 * enum-valued feature of that root is kept as an entry in one lazily created mixed feature map,
 * not in its own field. The typed getters read that map and the setters write it, each keyed by
 * the feature literal from BWLExtensionsPackage. The namespace prefix map and the schema location
 * map are separate string-to-string maps, also created on first access. The reflective methods
 * eGet, eSet, eUnset, eIsSet and eInverseRemove dispatch integer feature IDs 0 to 23 onto those
 * same accessors, so the IDs must stay in step with the owner IDs given to the map constructors.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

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
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TRiskLevel;
import com.ibm.bpmn.model.bwlextensions.TStringLiteralValue;
import com.ibm.bpmn.model.bwlextensions.TTimeUnit;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Document Root</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getMixed <em>Mixed</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getXMLNSPrefixMap <em>XMLNS Prefix Map</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getXSISchemaLocation <em>XSI Schema Location</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getBpmAttributes <em>Bpm Attributes</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getCycleTime <em>Cycle Time</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getPropertyValue <em>Property Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getGlossaries <em>Glossaries</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getGlossary <em>Glossary</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getGlossaryType <em>Glossary Type</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getLevel <em>Level</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getMilestone <em>Milestone</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getMilestones <em>Milestones</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getNumericliteralValue <em>Numericliteral Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getOption <em>Option</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getProblem <em>Problem</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getProperty <em>Property</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getPropertyName <em>Property Name</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getReferenceValue <em>Reference Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getRishLevel <em>Rish Level</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getRiskValue <em>Risk Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getStringliteralValue <em>Stringliteral Value</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getTimeUnit <em>Time Unit</em>}</li>
 *   <li>{@link com.ibm.bpmn.model.bwlextensions.impl.DocumentRootImpl#getValueAdd <em>Value Add</em>}</li>
 * </ul>
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot {
	/**
	 * The cached value of the '{@link #getMixed() <em>Mixed</em>}' attribute list.
	 * @see #getMixed()
	 */
	protected FeatureMap mixed;

	/**
	 * The cached value of the '{@link #getXMLNSPrefixMap() <em>XMLNS Prefix Map</em>}' map.
	 * @see #getXMLNSPrefixMap()
	 */
	protected EMap<String, String> xMLNSPrefixMap;

	/**
	 * The cached value of the '{@link #getXSISchemaLocation() <em>XSI Schema Location</em>}' map.
	 * @see #getXSISchemaLocation()
	 */
	protected EMap<String, String> xSISchemaLocation;

	/**
	 * The default value of the '{@link #getGlossaryType() <em>Glossary Type</em>}' attribute.
	 * @see #getGlossaryType()
	 */
	protected static final TGlossaryType GLOSSARY_TYPE_EDEFAULT = TGlossaryType.INPUT_OUPUT;

	/**
	 * The default value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 */
	protected static final TLevel LEVEL_EDEFAULT = TLevel.LOW;

	/**
	 * The default value of the '{@link #getOption() <em>Option</em>}' attribute.
	 * @see #getOption()
	 */
	protected static final TOption OPTION_EDEFAULT = TOption.YES;

	/**
	 * The default value of the '{@link #getPropertyName() <em>Property Name</em>}' attribute.
	 * @see #getPropertyName()
	 */
	protected static final TPropertyName PROPERTY_NAME_EDEFAULT = TPropertyName.CUSTOMERS;

	/**
	 * The default value of the '{@link #getRishLevel() <em>Rish Level</em>}' attribute.
	 * @see #getRishLevel()
	 */
	protected static final TRiskLevel RISH_LEVEL_EDEFAULT = TRiskLevel.CONTROLLED;

	/**
	 * The default value of the '{@link #getTimeUnit() <em>Time Unit</em>}' attribute.
	 * @see #getTimeUnit()
	 */
	protected static final TTimeUnit TIME_UNIT_EDEFAULT = TTimeUnit.MINUTES;

	/**
	 * Protected, so code outside this package and its subclasses cannot construct it directly. No
	 * storage is allocated here: mixed and both string maps stay null until their getters first
	 * run.
	 */
	protected DocumentRootImpl() {
		super();
	}

	/**
	 * EObjectImpl asks for this class to look up feature metadata, so the integer IDs used by the
	 * reflective switches below are read against DOCUMENT_ROOT.
	 */
	@Override
	protected EClass eStaticClass() {
		return BWLExtensionsPackage.Literals.DOCUMENT_ROOT;
	}

	/**
	 * Every typed feature of this class lives inside the map returned here, so any getter or
	 * setter below forces the map into existence.
	 */
	@Override
	public FeatureMap getMixed() {
		if (mixed == null) {
			// Owner feature ID 0 ties the map to the mixed feature, which is case 0 in eGet, eSet,
			// eUnset, eIsSet and eInverseRemove. Changing the number would send its notifications
			// to the wrong feature.
			mixed = new BasicFeatureMap(this, 0);
		}
		return mixed;
	}

	/**
	 * Created on first access, like mixed, so a root that never touches namespace prefixes keeps a
	 * null field, and eIsSet reports it as unset without allocating.
	 */
	@Override
	public EMap<String, String> getXMLNSPrefixMap() {
		if (xMLNSPrefixMap == null) {
			// Entries are EStringToStringMapEntryImpl objects of the Ecore string-to-string entry
			// class. Owner feature ID 1 must match case 1 in each reflective switch.
			xMLNSPrefixMap = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 1);
		}
		return xMLNSPrefixMap;
	}

	/**
	 * Lazily created in the same way as the prefix map. It is cleared, never set back to null, by
	 * eUnset.
	 */
	@Override
	public EMap<String, String> getXSISchemaLocation() {
		if (xSISchemaLocation == null) {
			// Owner feature ID 2 must match case 2 in each reflective switch, the same way the
			// prefix map uses 1 and mixed uses 0.
			xSISchemaLocation = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, 2);
		}
		return xSISchemaLocation;
	}

	/**
	 * Reads the single entry stored under this feature in the mixed map, passing true so a proxy
	 * value is resolved before the cast. Reflective ID 3 reaches this getter.
	 */
	@Override
	public TBpmAttributes getBpmAttributes() {
		return (TBpmAttributes)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__BPM_ATTRIBUTES, true);
	}

	/**
	 * Writes through FeatureMap.Internal.basicAdd, which adds notifications to msgs and returns
	 * the chain for the caller to dispatch. eInverseRemove passes null here when the contained
	 * child is detached.
	 */
	public NotificationChain basicSetBpmAttributes(TBpmAttributes newBpmAttributes, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__BPM_ATTRIBUTES, newBpmAttributes, msgs);
	}

	/**
	 * Unlike basicSetBpmAttributes, FeatureMap.Internal.set handles its own notifications, so
	 * callers get no chain back. eSet and eUnset use this form.
	 */
	@Override
	public void setBpmAttributes(TBpmAttributes newBpmAttributes) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__BPM_ATTRIBUTES, newBpmAttributes);
	}

	/**
	 * Reflective ID 4. The cast relies on the entry under this feature having been written by
	 * setCycleTime or basicSetCycleTime, whose parameter types keep it a TCycleTime.
	 */
	@Override
	public TCycleTime getCycleTime() {
		return (TCycleTime)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CYCLE_TIME, true);
	}

	/**
	 * Used by eInverseRemove case 4 with a null value to clear the cycle time within a
	 * notification chain.
	 */
	public NotificationChain basicSetCycleTime(TCycleTime newCycleTime, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CYCLE_TIME, newCycleTime, msgs);
	}

	@Override
	public void setCycleTime(TCycleTime newCycleTime) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CYCLE_TIME, newCycleTime);
	}

	/**
	 * Reflective ID 5. It reads the same mixed map as every other typed getter, so no separate
	 * field holds the property value.
	 */
	@Override
	public TPropertyValue getPropertyValue() {
		return (TPropertyValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_VALUE, true);
	}

	/**
	 * eInverseRemove case 5 passes null here to clear the contained property value as part of a
	 * notification chain.
	 */
	public NotificationChain basicSetPropertyValue(TPropertyValue newPropertyValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_VALUE, newPropertyValue, msgs);
	}

	@Override
	public void setPropertyValue(TPropertyValue newPropertyValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_VALUE, newPropertyValue);
	}

	/**
	 * Reflective ID 6. It resolves proxies because resolve is passed as true, like every getter in
	 * this class.
	 */
	@Override
	public TGlossaries getGlossaries() {
		return (TGlossaries)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARIES, true);
	}

	/**
	 * Chained form used by eInverseRemove case 6. The public setGlossaries notifies on its own
	 * instead.
	 */
	public NotificationChain basicSetGlossaries(TGlossaries newGlossaries, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARIES, newGlossaries, msgs);
	}

	@Override
	public void setGlossaries(TGlossaries newGlossaries) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARIES, newGlossaries);
	}

	/**
	 * Reflective ID 7. A null return means the map holds no non-null entry for this feature;
	 * eIsSet case 7 tests exactly that.
	 */
	@Override
	public TGlossary getGlossary() {
		return (TGlossary)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY, true);
	}

	/**
	 * eInverseRemove case 7 calls this with null, returning the updated chain rather than firing
	 * events.
	 */
	public NotificationChain basicSetGlossary(TGlossary newGlossary, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY, newGlossary, msgs);
	}

	@Override
	public void setGlossary(TGlossary newGlossary) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY, newGlossary);
	}

	/**
	 * An enum-valued attribute kept in the mixed map like the elements. It has no basicSet form,
	 * and eInverseRemove has no case 8, because an enum value is not a contained object with an
	 * inverse end.
	 */
	@Override
	public TGlossaryType getGlossaryType() {
		return (TGlossaryType)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY_TYPE, true);
	}

	/**
	 * eUnset case 8 calls this with GLOSSARY_TYPE_EDEFAULT. eIsSet then compares by identity with
	 * that constant, so a value equal to the default counts as unset.
	 */
	@Override
	public void setGlossaryType(TGlossaryType newGlossaryType) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__GLOSSARY_TYPE, newGlossaryType);
	}

	/**
	 * Reflective ID 9. For example, eSet(9, v) stores v here; eUnset(9) stores TLevel.LOW, after
	 * which eIsSet(9) compares getLevel() with LEVEL_EDEFAULT and returns false.
	 */
	@Override
	public TLevel getLevel() {
		return (TLevel)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__LEVEL, true);
	}

	/**
	 * Writes the enum entry with self-notifying set. There is no chained variant because
	 * eInverseRemove never needs to clear an attribute.
	 */
	@Override
	public void setLevel(TLevel newLevel) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__LEVEL, newLevel);
	}

	/**
	 * Reflective ID 10. It is a contained element, so eInverseRemove handles it as case 10.
	 */
	@Override
	public TMilestone getMilestone() {
		return (TMilestone)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONE, true);
	}

	/**
	 * eInverseRemove case 10 clears the milestone through this method with a null value.
	 */
	public NotificationChain basicSetMilestone(TMilestone newMilestone, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONE, newMilestone, msgs);
	}

	@Override
	public void setMilestone(TMilestone newMilestone) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONE, newMilestone);
	}

	/**
	 * Reflective ID 11. It is kept separate from getMilestone, which uses ID 10, although both are
	 * stored in the same mixed map.
	 */
	@Override
	public TMilestones getMilestones() {
		return (TMilestones)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONES, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 11 inside the caller's notification chain.
	 */
	public NotificationChain basicSetMilestones(TMilestones newMilestones, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONES, newMilestones, msgs);
	}

	@Override
	public void setMilestones(TMilestones newMilestones) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__MILESTONES, newMilestones);
	}

	/**
	 * Reflective ID 12. The cast is to TNumericLiteralValue, the type accepted by both setters of
	 * this feature.
	 */
	@Override
	public TNumericLiteralValue getNumericliteralValue() {
		return (TNumericLiteralValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__NUMERICLITERAL_VALUE, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 12.
	 */
	public NotificationChain basicSetNumericliteralValue(TNumericLiteralValue newNumericliteralValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__NUMERICLITERAL_VALUE, newNumericliteralValue, msgs);
	}

	@Override
	public void setNumericliteralValue(TNumericLiteralValue newNumericliteralValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__NUMERICLITERAL_VALUE, newNumericliteralValue);
	}

	/**
	 * Enum attribute with reflective ID 13. Its default, OPTION_EDEFAULT, is TOption.YES, which
	 * eUnset restores and eIsSet treats as unset.
	 */
	@Override
	public TOption getOption() {
		return (TOption)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__OPTION, true);
	}

	/**
	 * Used by eSet case 13 and by eUnset case 13 with OPTION_EDEFAULT. There is no chained form,
	 * because eInverseRemove has no case 13.
	 */
	@Override
	public void setOption(TOption newOption) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__OPTION, newOption);
	}

	/**
	 * Reflective ID 14. It is a contained element, so it has a chained basicSet counterpart.
	 */
	@Override
	public TProblem getProblem() {
		return (TProblem)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROBLEM, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 14.
	 */
	public NotificationChain basicSetProblem(TProblem newProblem, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROBLEM, newProblem, msgs);
	}

	@Override
	public void setProblem(TProblem newProblem) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROBLEM, newProblem);
	}

	/**
	 * Reflective ID 15. Not to be confused with getProperty, ID 16, which reads a different
	 * feature literal.
	 */
	@Override
	public TProperties getProperties() {
		return (TProperties)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTIES, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 15.
	 */
	public NotificationChain basicSetProperties(TProperties newProperties, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTIES, newProperties, msgs);
	}

	@Override
	public void setProperties(TProperties newProperties) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTIES, newProperties);
	}

	/**
	 * Reflective ID 16. It returns the single TProperty element entry, not a list.
	 */
	@Override
	public TProperty getProperty() {
		return (TProperty)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 16.
	 */
	public NotificationChain basicSetProperty(TProperty newProperty, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY, newProperty, msgs);
	}

	@Override
	public void setProperty(TProperty newProperty) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY, newProperty);
	}

	/**
	 * Enum attribute with reflective ID 17. PROPERTY_NAME_EDEFAULT, TPropertyName.CUSTOMERS, is
	 * what eUnset writes back.
	 */
	@Override
	public TPropertyName getPropertyName() {
		return (TPropertyName)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_NAME, true);
	}

	/**
	 * Called with PROPERTY_NAME_EDEFAULT by eUnset case 17, after which eIsSet(17) returns false.
	 */
	@Override
	public void setPropertyName(TPropertyName newPropertyName) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__PROPERTY_NAME, newPropertyName);
	}

	/**
	 * Reflective ID 18. It is a contained element cleared through basicSetReferenceValue.
	 */
	@Override
	public TReferenceValue getReferenceValue() {
		return (TReferenceValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__REFERENCE_VALUE, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 18.
	 */
	public NotificationChain basicSetReferenceValue(TReferenceValue newReferenceValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__REFERENCE_VALUE, newReferenceValue, msgs);
	}

	@Override
	public void setReferenceValue(TReferenceValue newReferenceValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__REFERENCE_VALUE, newReferenceValue);
	}

	/**
	 * Enum attribute with reflective ID 19, typed TRiskLevel. Its default, RISH_LEVEL_EDEFAULT, is
	 * TRiskLevel.CONTROLLED.
	 */
	@Override
	public TRiskLevel getRishLevel() {
		return (TRiskLevel)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISH_LEVEL, true);
	}

	/**
	 * eUnset case 19 passes RISH_LEVEL_EDEFAULT here, which makes eIsSet(19) false because the two
	 * are compared by identity.
	 */
	@Override
	public void setRishLevel(TRiskLevel newRishLevel) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISH_LEVEL, newRishLevel);
	}

	/**
	 * Reflective ID 20. It returns TRisk, a different type from the TRiskLevel enum returned by
	 * getRishLevel.
	 */
	@Override
	public TRisk getRiskValue() {
		return (TRisk)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISK_VALUE, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 20.
	 */
	public NotificationChain basicSetRiskValue(TRisk newRiskValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISK_VALUE, newRiskValue, msgs);
	}

	@Override
	public void setRiskValue(TRisk newRiskValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__RISK_VALUE, newRiskValue);
	}

	/**
	 * Reflective ID 21, read from the mixed map like the other element features.
	 */
	@Override
	public TStringLiteralValue getStringliteralValue() {
		return (TStringLiteralValue)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__STRINGLITERAL_VALUE, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 21.
	 */
	public NotificationChain basicSetStringliteralValue(TStringLiteralValue newStringliteralValue, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__STRINGLITERAL_VALUE, newStringliteralValue, msgs);
	}

	@Override
	public void setStringliteralValue(TStringLiteralValue newStringliteralValue) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__STRINGLITERAL_VALUE, newStringliteralValue);
	}

	/**
	 * Enum attribute with reflective ID 22. TIME_UNIT_EDEFAULT, TTimeUnit.MINUTES, is its reset
	 * value in eUnset and its unset marker in eIsSet.
	 */
	@Override
	public TTimeUnit getTimeUnit() {
		return (TTimeUnit)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__TIME_UNIT, true);
	}

	/**
	 * Called with TIME_UNIT_EDEFAULT by eUnset case 22.
	 */
	@Override
	public void setTimeUnit(TTimeUnit newTimeUnit) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__TIME_UNIT, newTimeUnit);
	}

	/**
	 * Reflective ID 23, the last feature of this class. Any higher ID falls through to the
	 * superclass in each switch.
	 */
	@Override
	public TValueAdd getValueAdd() {
		return (TValueAdd)getMixed().get(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__VALUE_ADD, true);
	}

	/**
	 * Cleared with null by eInverseRemove case 23.
	 */
	public NotificationChain basicSetValueAdd(TValueAdd newValueAdd, NotificationChain msgs) {
		return ((FeatureMap.Internal)getMixed()).basicAdd(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__VALUE_ADD, newValueAdd, msgs);
	}

	@Override
	public void setValueAdd(TValueAdd newValueAdd) {
		((FeatureMap.Internal)getMixed()).set(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__VALUE_ADD, newValueAdd);
	}

	// Feature IDs follow the order of the features listed in the class comment, starting at 0 for mixed.
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Detaches otherEnd from the feature that contained it. The three collection features
		// remove it from their lists, and each single contained element is cleared by its chained
		// basicSet with null. The enum IDs 8, 9, 13, 17, 19 and 22 have no case and go to the
		// superclass.
		switch (featureID) {
			case 0:
				return ((InternalEList<?>)getMixed()).basicRemove(otherEnd, msgs);
			case 1:
				return ((InternalEList<?>)getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case 2:
				return ((InternalEList<?>)getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case 3:
				return basicSetBpmAttributes(null, msgs);
			case 4:
				return basicSetCycleTime(null, msgs);
			case 5:
				return basicSetPropertyValue(null, msgs);
			case 6:
				return basicSetGlossaries(null, msgs);
			case 7:
				return basicSetGlossary(null, msgs);
			case 10:
				return basicSetMilestone(null, msgs);
			case 11:
				return basicSetMilestones(null, msgs);
			case 12:
				return basicSetNumericliteralValue(null, msgs);
			case 14:
				return basicSetProblem(null, msgs);
			case 15:
				return basicSetProperties(null, msgs);
			case 16:
				return basicSetProperty(null, msgs);
			case 18:
				return basicSetReferenceValue(null, msgs);
			case 20:
				return basicSetRiskValue(null, msgs);
			case 21:
				return basicSetStringliteralValue(null, msgs);
			case 23:
				return basicSetValueAdd(null, msgs);
		}
		// IDs not handled above, including the enum attributes, are left to EObjectImpl.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Maps each ID to its typed getter. The resolve flag is only forwarded to the superclass,
		// because every typed getter here already resolves proxies.
		switch (featureID) {
			case 0:
				// With coreType false, the mixed feature is returned through the feature map
				// wrapper object instead of the raw map.
				if (coreType) return getMixed();
				return ((FeatureMap.Internal)getMixed()).getWrapper();
			case 1:
				// coreType true gives the EMF map of entry objects, while the else branch gives
				// its java.util.Map view. ID 2 follows the same rule.
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case 2:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case 3:
				return getBpmAttributes();
			case 4:
				return getCycleTime();
			case 5:
				return getPropertyValue();
			case 6:
				return getGlossaries();
			case 7:
				return getGlossary();
			case 8:
				return getGlossaryType();
			case 9:
				return getLevel();
			case 10:
				return getMilestone();
			case 11:
				return getMilestones();
			case 12:
				return getNumericliteralValue();
			case 13:
				return getOption();
			case 14:
				return getProblem();
			case 15:
				return getProperties();
			case 16:
				return getProperty();
			case 17:
				return getPropertyName();
			case 18:
				return getReferenceValue();
			case 19:
				return getRishLevel();
			case 20:
				return getRiskValue();
			case 21:
				return getStringliteralValue();
			case 22:
				return getTimeUnit();
			case 23:
				return getValueAdd();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each case casts newValue to the feature's type before calling the typed setter, so a
		// value of the wrong type fails with ClassCastException before the map changes.
		switch (featureID) {
			case 0:
				((FeatureMap.Internal)getMixed()).set(newValue);
				return;
			case 1:
				((EStructuralFeature.Setting)getXMLNSPrefixMap()).set(newValue);
				return;
			case 2:
				((EStructuralFeature.Setting)getXSISchemaLocation()).set(newValue);
				return;
			case 3:
				setBpmAttributes((TBpmAttributes)newValue);
				return;
			case 4:
				setCycleTime((TCycleTime)newValue);
				return;
			case 5:
				setPropertyValue((TPropertyValue)newValue);
				return;
			case 6:
				setGlossaries((TGlossaries)newValue);
				return;
			case 7:
				setGlossary((TGlossary)newValue);
				return;
			case 8:
				setGlossaryType((TGlossaryType)newValue);
				return;
			case 9:
				setLevel((TLevel)newValue);
				return;
			case 10:
				setMilestone((TMilestone)newValue);
				return;
			case 11:
				setMilestones((TMilestones)newValue);
				return;
			case 12:
				setNumericliteralValue((TNumericLiteralValue)newValue);
				return;
			case 13:
				setOption((TOption)newValue);
				return;
			case 14:
				setProblem((TProblem)newValue);
				return;
			case 15:
				setProperties((TProperties)newValue);
				return;
			case 16:
				setProperty((TProperty)newValue);
				return;
			case 17:
				setPropertyName((TPropertyName)newValue);
				return;
			case 18:
				setReferenceValue((TReferenceValue)newValue);
				return;
			case 19:
				setRishLevel((TRiskLevel)newValue);
				return;
			case 20:
				setRiskValue((TRisk)newValue);
				return;
			case 21:
				setStringliteralValue((TStringLiteralValue)newValue);
				return;
			case 22:
				setTimeUnit((TTimeUnit)newValue);
				return;
			case 23:
				setValueAdd((TValueAdd)newValue);
				return;
		}
		// Unknown IDs are passed up to EObjectImpl.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// The three collections are emptied but keep their objects, contained elements are set to
		// null, and enum attributes are set back to their EDEFAULT constants.
		switch (featureID) {
			case 0:
				// Calling getMixed here creates the map if it was still null, just to clear it.
				getMixed().clear();
				return;
			case 1:
				getXMLNSPrefixMap().clear();
				return;
			case 2:
				getXSISchemaLocation().clear();
				return;
			case 3:
				// The cast to TBpmAttributes picks the typed overload for null; the later element
				// cases do the same.
				setBpmAttributes((TBpmAttributes)null);
				return;
			case 4:
				setCycleTime((TCycleTime)null);
				return;
			case 5:
				setPropertyValue((TPropertyValue)null);
				return;
			case 6:
				setGlossaries((TGlossaries)null);
				return;
			case 7:
				setGlossary((TGlossary)null);
				return;
			case 8:
				// Enums are reset to their default rather than null, matching the identity tests
				// in eIsSet case 8 and the other enum cases.
				setGlossaryType(GLOSSARY_TYPE_EDEFAULT);
				return;
			case 9:
				setLevel(LEVEL_EDEFAULT);
				return;
			case 10:
				setMilestone((TMilestone)null);
				return;
			case 11:
				setMilestones((TMilestones)null);
				return;
			case 12:
				setNumericliteralValue((TNumericLiteralValue)null);
				return;
			case 13:
				setOption(OPTION_EDEFAULT);
				return;
			case 14:
				setProblem((TProblem)null);
				return;
			case 15:
				setProperties((TProperties)null);
				return;
			case 16:
				setProperty((TProperty)null);
				return;
			case 17:
				setPropertyName(PROPERTY_NAME_EDEFAULT);
				return;
			case 18:
				setReferenceValue((TReferenceValue)null);
				return;
			case 19:
				setRishLevel(RISH_LEVEL_EDEFAULT);
				return;
			case 20:
				setRiskValue((TRisk)null);
				return;
			case 21:
				setStringliteralValue((TStringLiteralValue)null);
				return;
			case 22:
				setTimeUnit(TIME_UNIT_EDEFAULT);
				return;
			case 23:
				setValueAdd((TValueAdd)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A collection counts as set only when it exists and is non-empty. An element counts as
		// set when non-null, and an enum when it differs by identity from its EDEFAULT.
		switch (featureID) {
			case 0:
				// The field is read directly instead of calling getMixed, so asking whether mixed
				// is set never allocates the map; a null field means never touched, so the answer
				// is false.
				return mixed != null && !mixed.isEmpty();
			case 1:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case 2:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case 3:
				// This calls getMixed, so testing any typed feature creates the mixed map if it
				// did not exist yet.
				return getBpmAttributes() != null;
			case 4:
				return getCycleTime() != null;
			case 5:
				return getPropertyValue() != null;
			case 6:
				return getGlossaries() != null;
			case 7:
				return getGlossary() != null;
			case 8:
				// For example, after eUnset(8) stores GLOSSARY_TYPE_EDEFAULT, this returns false;
				// any other TGlossaryType value returns true.
				return getGlossaryType() != GLOSSARY_TYPE_EDEFAULT;
			case 9:
				return getLevel() != LEVEL_EDEFAULT;
			case 10:
				return getMilestone() != null;
			case 11:
				return getMilestones() != null;
			case 12:
				return getNumericliteralValue() != null;
			case 13:
				return getOption() != OPTION_EDEFAULT;
			case 14:
				return getProblem() != null;
			case 15:
				return getProperties() != null;
			case 16:
				return getProperty() != null;
			case 17:
				return getPropertyName() != PROPERTY_NAME_EDEFAULT;
			case 18:
				return getReferenceValue() != null;
			case 19:
				return getRishLevel() != RISH_LEVEL_EDEFAULT;
			case 20:
				return getRiskValue() != null;
			case 21:
				return getStringliteralValue() != null;
			case 22:
				return getTimeUnit() != TIME_UNIT_EDEFAULT;
			case 23:
				return getValueAdd() != null;
		}
		// IDs outside 0 to 23 are answered by EObjectImpl.
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy is described only by the superclass, without appending local state.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		// This appends the field itself, not getMixed(), so a root whose map was never created
		// prints null here and printing does not allocate.
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

} //DocumentRootImpl
