/*
 * Owns an ordered list of property objects as containment feature 4, next to the features from
 * TBaseElementImpl. The list is created on first read. Reflective calls for ID 4 go through that
 * list, and all other IDs go to the superclass.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TProperties;
import com.ibm.bpmn.model.bwlextensions.TProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A list of properties (4) after the base element features.
 */
public class TPropertiesImpl extends TBaseElementImpl implements TProperties {

    /**
     * Stays null until getProperty runs. eIsSet checks for null, so it never creates the list.
     */
    protected EList<TProperty> property;

    protected TPropertiesImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TPROPERTIES;
    }

    @Override
    public EList<TProperty> getProperty() {
        if (property == null) {
            // Adding a property here makes this object its container and takes it out of any
            // container it had before.
            property = new EObjectContainmentEList<TProperty>(TProperty.class, this, 4);
        }
        return property;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 4:
                // Runs when a contained property moves to another container. basicRemove drops it
                // without calling back into the child.
                return ((InternalEList<?>)getProperty()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getProperty();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                // eSet replaces all contents: it clears the list first, then adds the given
                // collection in its order. A value that is not a collection throws
                // ClassCastException.
                getProperty().clear();
                getProperty().addAll((Collection<? extends TProperty>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                getProperty().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                // An empty list counts as unset, the same as a list that was never created.
                return property != null && !property.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
