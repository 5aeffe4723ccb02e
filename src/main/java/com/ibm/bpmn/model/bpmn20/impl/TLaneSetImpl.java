/*
 * Gives a lane set its owned list of lanes and a name, answering the reflective calls for IDs 4
 * and 5 and passing others to TBaseElementImpl. Lanes sit in a containment list, so adding one
 * makes this set its container, and eInverseRemove drops a lane from the list when another
 * container takes it.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A lane set: lane (4), a contained list, and name (5).
 */
public abstract class TLaneSetImpl extends TBaseElementImpl implements TLaneSet {

    /**
     * Created lazily by getLane; null until first read.
     */
    protected EList<TLane> lane;

    protected String name;

    protected TLaneSetImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return Bpmn20PackageImpl.init().getTLaneSet();
    }

    public EList<TLane> getLane() {
        if (lane == null) {
            // A containment list bound to feature 4: adding a lane sets this set as its container,
            // and removing one clears that container.
            lane = new EObjectContainmentEList<TLane>(TLane.class, this, 4);
        }
        return lane;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldName, name));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        if (featureID == 4) {
            // basicRemove takes the lane out of the list without calling back into the lane.
            return ((InternalEList<?>)getLane()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getLane();
            case 5:
                return getName();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                // clear detaches every current lane before addAll attaches the new ones; newValue
                // must be a collection of lanes.
                getLane().clear();
                getLane().addAll((Collection<? extends TLane>)newValue);
                return;
            case 5:
                setName((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                getLane().clear();
                return;
            case 5:
                setName(null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                // An empty list reports false, as if it had never been created.
                return lane != null && !lane.isEmpty();
            case 5:
                return name != null;
        }
        return super.eIsSet(featureID);
    }
}
