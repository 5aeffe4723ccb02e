/*
 * Holds a cycle time as an EMF model object with two features: an enumerated unit at ID 0 and a
 * string value at ID 1. Each typed setter stores its value and, when listeners are attached, sends
 * a change notification. The reflective eGet, eSet, eUnset and eIsSet methods send IDs 0 and 1 to
 * those accessors and pass any other ID to EObjectImpl. The unit keeps a separate flag, so a unit
 * set explicitly to its default can be told apart from one that was never set.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TCycleTime;
import com.ibm.bpmn.model.bwlextensions.TTimeUnit;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A cycle time: unit (0) and value (1).
 */
public class TCycleTimeImpl extends EObjectImpl implements TCycleTime {

    /**
     * Default unit. It is the start value, the value restored by unsetUnit, and the value stored
     * when setUnit receives null.
     */
    protected static final TTimeUnit UNIT_EDEFAULT = TTimeUnit.MINUTES;

    protected TTimeUnit unit = UNIT_EDEFAULT;

    /**
     * True once setUnit runs and false again after unsetUnit. eIsSet(0) reads this flag rather
     * than comparing unit with the default, so setUnit(MINUTES) still counts as set.
     */
    protected boolean unitESet;

    protected static final String VALUE_EDEFAULT = null;

    protected String value = VALUE_EDEFAULT;

    protected TCycleTimeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TCYCLE_TIME;
    }

    @Override
    public TTimeUnit getUnit() {
        return unit;
    }

    @Override
    public void setUnit(TTimeUnit newUnit) {
        TTimeUnit oldUnit = unit;
        // Null is never stored; it maps to the default, so getUnit never returns null. The flag is
        // still raised, so setUnit(null) leaves isSetUnit true.
        unit = newUnit == null ? UNIT_EDEFAULT : newUnit;
        boolean oldUnitESet = unitESet;
        unitESet = true;
        // The last argument is true only when this call ends an unset state, so listeners can see
        // the change from unset to set.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldUnit, unit, !oldUnitESet));
    }

    @Override
    public void unsetUnit() {
        TTimeUnit oldUnit = unit;
        boolean oldUnitESet = unitESet;
        unit = UNIT_EDEFAULT;
        unitESet = false;
        // The notification gives the default as the new value and reports whether the unit had
        // been set before.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldUnit, UNIT_EDEFAULT, oldUnitESet));
    }

    @Override
    public boolean isSetUnit() {
        return unitESet;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String newValue) {
        String oldValue = value;
        // Unlike the unit, the value has no set flag, and null is stored as given.
        value = newValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldValue, value));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getUnit();
            case 1:
                return getValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                // Null passes the cast, and setUnit then turns it into the default unit.
                setUnit((TTimeUnit)newValue);
                return;
            case 1:
                setValue((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                unsetUnit();
                return;
            case 1:
                // Writing the null default back makes eIsSet(1) false again, but it sends a SET
                // notification rather than an UNSET one.
                setValue(VALUE_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return isSetUnit();
            case 1:
                // With a null default this reduces to value != null, so an empty string counts as
                // set.
                return VALUE_EDEFAULT == null ? value != null : !VALUE_EDEFAULT.equals(value);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the superclass form, without feature values.
        if (eIsProxy()) return super.toString();
        return super.toString() + " (unit: " + unit + ", value: " + value + ")";
    }
}
