/*
 * Holds one risk level as an EMF object and keeps a separate flag for whether the level was ever
 * set, so an unset level can be told apart from one explicitly set to the default CONTROLLED.
 * setLevel and unsetLevel keep the value and the flag in step, and they notify listeners when any
 * are attached. The reflective eGet, eSet, eUnset and eIsSet send feature 0 to those accessors and
 * pass every other feature ID to the superclass.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TRisk;
import com.ibm.bpmn.model.bwlextensions.TRiskLevel;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A risk with its level (0).
 */
public class TRiskImpl extends EObjectImpl implements TRisk {

    /**
     * The level before any set call, after unsetLevel, and after setLevel(null).
     */
    protected static final TRiskLevel LEVEL_EDEFAULT = TRiskLevel.CONTROLLED;

    protected TRiskLevel level = LEVEL_EDEFAULT;

    /**
     * Becomes true on every setLevel call, even one that passes the default value. Only unsetLevel
     * clears it, and eIsSet reports this flag instead of comparing the level with the default.
     */
    protected boolean levelESet;

    protected TRiskImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TRISK;
    }

    @Override
    public TRiskLevel getLevel() {
        return level;
    }

    @Override
    public void setLevel(TRiskLevel newLevel) {
        TRiskLevel oldLevel = level;
        // A null argument stores CONTROLLED rather than null but still marks the level as set, so
        // after setLevel(null) getLevel() returns CONTROLLED and isSetLevel() returns true.
        level = newLevel == null ? LEVEL_EDEFAULT : newLevel;
        // The old flag is read before it is raised, so the notification's last argument is true
        // only when this call moved the feature from unset to set.
        boolean oldLevelESet = levelESet;
        levelESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldLevel, level, !oldLevelESet));
    }

    @Override
    public void unsetLevel() {
        TRiskLevel oldLevel = level;
        boolean oldLevelESet = levelESet;
        // Restoring the default means getLevel never returns null, even after an unset.
        level = LEVEL_EDEFAULT;
        levelESet = false;
        // The UNSET notification carries the previous set state, so listeners can tell whether the
        // feature was actually set before.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldLevel, LEVEL_EDEFAULT, oldLevelESet));
    }

    @Override
    public boolean isSetLevel() {
        return levelESet;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getLevel();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setLevel((TRiskLevel)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                unsetLevel();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return isSetLevel();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy is printed in the superclass form only, without its level.
        if (eIsProxy()) return super.toString();
        return super.toString() + " (level: " + level + ")";
    }
}
