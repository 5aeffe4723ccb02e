/*
 * Holds one named property: an enumerated name at ID 4 and a value kept inside a feature map, the
 * group at ID 5. The value at ID 6 has no field of its own. getPropertyValue, setPropertyValue and
 * basicSetPropertyValue all read or write the matching entry in the group, so the two features
 * always agree. The name has its own set flag, while the group counts as set when it holds
 * entries. Reflective calls route IDs 4 to 6 here and all other IDs to TBaseElementImpl.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TProperty;
import com.ibm.bpmn.model.bwlextensions.TPropertyName;
import com.ibm.bpmn.model.bwlextensions.TPropertyValue;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A property: its name (4) and one value held in the value group (5), read through propertyValue (6).
 */
public class TPropertyImpl extends TBaseElementImpl implements TProperty {

    /**
     * Default name. It is used at start, after unsetPropertyName, and when setPropertyName
     * receives null.
     */
    protected static final TPropertyName PROPERTYNAME_EDEFAULT = TPropertyName.CUSTOMERS;

    protected TPropertyName propertyName = PROPERTYNAME_EDEFAULT;

    /**
     * Marks an explicit name: setPropertyName(CUSTOMERS) makes it true even though the value does
     * not change.
     */
    protected boolean propertyNameESet;

    /**
     * Created on first access. Until then, eIsSet(5) reports unset without building the map.
     */
    protected FeatureMap propertyValueGroup;

    protected TPropertyImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TPROPERTY;
    }

    @Override
    public TPropertyName getPropertyName() {
        return propertyName;
    }

    @Override
    public void setPropertyName(TPropertyName newPropertyName) {
        TPropertyName oldPropertyName = propertyName;
        // Null maps to the default, so getPropertyName never returns null, while the flag still
        // turns true.
        propertyName = newPropertyName == null ? PROPERTYNAME_EDEFAULT : newPropertyName;
        boolean oldPropertyNameESet = propertyNameESet;
        propertyNameESet = true;
        // The last argument is true only on the first set after an unset state.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPropertyName, propertyName, !oldPropertyNameESet));
    }

    @Override
    public void unsetPropertyName() {
        TPropertyName oldPropertyName = propertyName;
        boolean oldPropertyNameESet = propertyNameESet;
        propertyName = PROPERTYNAME_EDEFAULT;
        propertyNameESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldPropertyName, PROPERTYNAME_EDEFAULT, oldPropertyNameESet));
    }

    @Override
    public boolean isSetPropertyName() {
        return propertyNameESet;
    }

    @Override
    public FeatureMap getPropertyValueGroup() {
        if (propertyValueGroup == null) {
            // The map is bound to this object as feature 5, so value entries added to it are
            // contained by this object.
            propertyValueGroup = new BasicFeatureMap(this, 5);
        }
        return propertyValueGroup;
    }

    @Override
    public TPropertyValue getPropertyValue() {
        // Reads the propertyValue entry from the group, and the true argument asks for proxies to
        // be resolved. It returns null when the group holds no such entry. Calling it creates the
        // group if it does not exist yet.
        return (TPropertyValue)getPropertyValueGroup().get(BWLExtensionsPackage.Literals.TPROPERTY__PROPERTY_VALUE, true);
    }

    public NotificationChain basicSetPropertyValue(TPropertyValue newPropertyValue, NotificationChain msgs) {
        // Adds the entry to the group and queues notifications into msgs without doing the inverse
        // side, which the caller must already have handled.
        return ((FeatureMap.Internal)getPropertyValueGroup()).basicAdd(BWLExtensionsPackage.Literals.TPROPERTY__PROPERTY_VALUE, newPropertyValue, msgs);
    }

    /**
     * The write goes through the group, so the entry that getPropertyValue reads is the one
     * written here.
     */
    @Override
    public void setPropertyValue(TPropertyValue newPropertyValue) {
        ((FeatureMap.Internal)getPropertyValueGroup()).set(BWLExtensionsPackage.Literals.TPROPERTY__PROPERTY_VALUE, newPropertyValue);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 5:
                // A child moving out of the group is removed from it without calling back into the
                // child.
                return ((InternalEList<?>)getPropertyValueGroup()).basicRemove(otherEnd, msgs);
            case 6:
                // A child moving out through feature 6 is cleared by passing null to
                // basicSetPropertyValue, which hands it to the group's basicAdd.
                return basicSetPropertyValue(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getPropertyName();
            case 5:
                // With coreType, the raw feature map is returned. Otherwise the wrapper from
                // FeatureMap.Internal is returned.
                if (coreType) return getPropertyValueGroup();
                return ((FeatureMap.Internal)getPropertyValueGroup()).getWrapper();
            case 6:
                return getPropertyValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                setPropertyName((TPropertyName)newValue);
                return;
            case 5:
                ((FeatureMap.Internal)getPropertyValueGroup()).set(newValue);
                return;
            case 6:
                setPropertyValue((TPropertyValue)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                unsetPropertyName();
                return;
            case 5:
                // Clearing the group also drops the value entry, so ID 6 becomes unset as well.
                getPropertyValueGroup().clear();
                return;
            case 6:
                setPropertyValue((TPropertyValue)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                return isSetPropertyName();
            case 5:
                return propertyValueGroup != null && !propertyValueGroup.isEmpty();
            case 6:
                // Derived from the group: this is true only when the group holds a non-null value
                // entry. The getter call creates the group if it does not exist yet.
                return getPropertyValue() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();
        // Only the name is printed; the value lives in the group and is left out.
        return super.toString() + " (propertyName: " + propertyName + ")";
    }
}
