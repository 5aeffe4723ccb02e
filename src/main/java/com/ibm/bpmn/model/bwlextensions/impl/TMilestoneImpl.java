/*
 * Adds a single contained properties object, feature 9, to the lane features from TLaneImpl.
 * setProperties keeps the containment link consistent on both sides. It detaches the old
 * properties, attaches the new one, then updates the field, collecting every notification into one
 * chain that is dispatched at the end. eInverseRemove lets a properties object that moves
 * elsewhere clear this reference without a second round trip.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TLaneImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TMilestone;
import com.ibm.bpmn.model.bwlextensions.TProperties;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * A milestone is a lane with its own properties (9).
 */
public class TMilestoneImpl extends TLaneImpl implements TMilestone {

    /**
     * Null when no properties object is held. eIsSet(9) is just a null check on this field.
     */
    protected TProperties properties;

    protected TMilestoneImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TMILESTONE;
    }

    @Override
    public TProperties getProperties() {
        return properties;
    }

    /**
     * Updates only this side of the containment and queues a SET notification into msgs, creating
     * the chain when msgs is null. The caller must dispatch the returned chain. It is meant for
     * paths where the child side has already been handled.
     */
    public NotificationChain basicSetProperties(TProperties newProperties, NotificationChain msgs) {
        TProperties oldProperties = properties;
        properties = newProperties;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 9, oldProperties, newProperties);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    @Override
    public void setProperties(TProperties newProperties) {
        // This is an identity comparison. Setting the same object skips the containment work and
        // sends only a SET notification whose old and new values are equal.
        if (newProperties != properties) {
            NotificationChain msgs = null;
            if (properties != null)
                msgs = ((InternalEObject)properties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
            if (newProperties != null)
                msgs = ((InternalEObject)newProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
            // The field is written only after both inverse calls, and the chain is dispatched
            // last, so listeners hear about the change once everything is in place.
            msgs = basicSetProperties(newProperties, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, newProperties, newProperties));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 9:
                // The departing child has already left its container, so only the field is
                // cleared.
                return basicSetProperties(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 9:
                return getProperties();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 9:
                setProperties((TProperties)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 9:
                setProperties((TProperties)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 9:
                return properties != null;
        }
        return super.eIsSet(featureID);
    }
}
