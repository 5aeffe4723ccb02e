/*
 * Extends TReferenceValueImpl, whose QName reference stays at feature 0, with two enumerated
 * levels at IDs 1 and 2. Each level keeps its own set flag, so an explicit LOW is told apart from
 * the default LOW. The reflective methods handle IDs 1 and 2 here and send ID 0 and any other ID
 * to the superclass. toString appends both levels to the superclass text, which already holds the
 * reference.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TLevel;
import com.ibm.bpmn.model.bwlextensions.TProblem;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * A problem: the reference (0), severity (1) and frequency (2).
 */
public class TProblemImpl extends TReferenceValueImpl implements TProblem {

    /**
     * Default severity. It is the start value, the value after unsetSeverity, and the value stored
     * when setSeverity receives null.
     */
    protected static final TLevel SEVERITY_EDEFAULT = TLevel.LOW;

    protected TLevel severity = SEVERITY_EDEFAULT;

    /**
     * eIsSet(1) reads this flag, not the value, so setSeverity(LOW) counts as set.
     */
    protected boolean severityESet;

    protected static final TLevel FREQUENCY_EDEFAULT = TLevel.LOW;

    protected TLevel frequency = FREQUENCY_EDEFAULT;

    protected boolean frequencyESet;

    protected TProblemImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TPROBLEM;
    }

    @Override
    public TLevel getSeverity() {
        return severity;
    }

    @Override
    public void setSeverity(TLevel newSeverity) {
        TLevel oldSeverity = severity;
        // Null maps to the default, so getSeverity never returns null, but the flag still becomes
        // true.
        severity = newSeverity == null ? SEVERITY_EDEFAULT : newSeverity;
        boolean oldSeverityESet = severityESet;
        severityESet = true;
        // The last argument is true only when this set ends an unset state.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSeverity, severity, !oldSeverityESet));
    }

    @Override
    public void unsetSeverity() {
        TLevel oldSeverity = severity;
        boolean oldSeverityESet = severityESet;
        // The value is reset and the flag cleared before notifying. The notification reports
        // whether severity had been set.
        severity = SEVERITY_EDEFAULT;
        severityESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldSeverity, SEVERITY_EDEFAULT, oldSeverityESet));
    }

    @Override
    public boolean isSetSeverity() {
        return severityESet;
    }

    @Override
    public TLevel getFrequency() {
        return frequency;
    }

    @Override
    public void setFrequency(TLevel newFrequency) {
        TLevel oldFrequency = frequency;
        // Frequency handles null the same way as severity: null stores LOW and marks frequency as
        // set.
        frequency = newFrequency == null ? FREQUENCY_EDEFAULT : newFrequency;
        boolean oldFrequencyESet = frequencyESet;
        frequencyESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldFrequency, frequency, !oldFrequencyESet));
    }

    @Override
    public void unsetFrequency() {
        TLevel oldFrequency = frequency;
        boolean oldFrequencyESet = frequencyESet;
        frequency = FREQUENCY_EDEFAULT;
        frequencyESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldFrequency, FREQUENCY_EDEFAULT, oldFrequencyESet));
    }

    @Override
    public boolean isSetFrequency() {
        return frequencyESet;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 1:
                return getSeverity();
            case 2:
                return getFrequency();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 1:
                // Null passes the cast and becomes LOW inside setSeverity.
                setSeverity((TLevel)newValue);
                return;
            case 2:
                setFrequency((TLevel)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 1:
                unsetSeverity();
                return;
            case 2:
                // eUnset goes through the unset methods, so the flags drop to false and UNSET
                // notifications are sent.
                unsetFrequency();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 1:
                return isSetSeverity();
            case 2:
                return isSetFrequency();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();
        // The superclass text already ends with the valueRef part, so both levels follow it.
        return super.toString() + " (severity: " + severity + ", frequency: " + frequency + ")";
    }
}
