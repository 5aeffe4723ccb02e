/*
 * Records whether a step adds value, as a TOption that defaults to YES. A separate flag records
 * whether the option was set, so an explicit YES differs from never having been set. setHasValue
 * and unsetHasValue keep the option and the flag in step and notify attached listeners. The
 * reflective methods map feature 0 onto them and send every other feature ID to the superclass.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TOption;
import com.ibm.bpmn.model.bwlextensions.TValueAdd;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Whether a step adds value (0).
 */
public class TValueAddImpl extends EObjectImpl implements TValueAdd {

    /**
     * The option before any set call, after unsetHasValue, and after setHasValue(null).
     */
    protected static final TOption HASVALUE_EDEFAULT = TOption.YES;

    protected TOption hasValue = HASVALUE_EDEFAULT;

    /**
     * Raised by every setHasValue call and cleared only by unsetHasValue; eIsSet answers from this
     * flag alone.
     */
    protected boolean hasValueESet;

    protected TValueAddImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TVALUE_ADD;
    }

    @Override
    public TOption getHasValue() {
        return hasValue;
    }

    @Override
    public void setHasValue(TOption newHasValue) {
        TOption oldHasValue = hasValue;
        // A null argument stores YES rather than null but still marks the feature as set. So
        // setHasValue(null) leaves getHasValue() as YES and isSetHasValue() as true.
        hasValue = newHasValue == null ? HASVALUE_EDEFAULT : newHasValue;
        // The old flag is captured first, so the notification tells listeners whether this call
        // changed the feature from unset to set.
        boolean oldHasValueESet = hasValueESet;
        hasValueESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldHasValue, hasValue, !oldHasValueESet));
    }

    @Override
    public void unsetHasValue() {
        TOption oldHasValue = hasValue;
        boolean oldHasValueESet = hasValueESet;
        // Resetting to YES means getHasValue stays non-null after an unset.
        hasValue = HASVALUE_EDEFAULT;
        hasValueESet = false;
        // The UNSET notification passes the previous flag, so a repeated unset reports that
        // nothing was set.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldHasValue, HASVALUE_EDEFAULT, oldHasValueESet));
    }

    @Override
    public boolean isSetHasValue() {
        return hasValueESet;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getHasValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setHasValue((TOption)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                unsetHasValue();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                // After setHasValue(YES) this returns true even though the value equals the
                // default.
                return isSetHasValue();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();
        return super.toString() + " (hasValue: " + hasValue + ")";
    }
}
