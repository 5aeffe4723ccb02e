/*
 * Owns an ordered list of glossary objects as containment feature 4, added to the features that
 * TBaseElementImpl handles. The list is created on first read. Reflective calls for ID 4 work
 * through that list, and every other ID goes to the superclass.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bpmn20.impl.TBaseElementImpl;
import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TGlossaries;
import com.ibm.bpmn.model.bwlextensions.TGlossary;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A list of glossaries (4) after the base element features.
 */
public class TGlossariesImpl extends TBaseElementImpl implements TGlossaries {

    /**
     * Null until getGlossary first runs. eIsSet checks for null directly, so asking whether the
     * feature is set does not create the list.
     */
    protected EList<TGlossary> glossary;

    protected TGlossariesImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TGLOSSARIES;
    }

    @Override
    public EList<TGlossary> getGlossary() {
        if (glossary == null) {
            // A containment list makes this object the container of each glossary added to it, so
            // adding one that is held elsewhere moves it here.
            glossary = new EObjectContainmentEList<TGlossary>(TGlossary.class, this, 4);
        }
        return glossary;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 4:
                // Runs when a contained glossary moves to another container. basicRemove drops it
                // without calling back into the child.
                return ((InternalEList<?>)getGlossary()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 4:
                return getGlossary();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 4:
                // eSet replaces the whole list: it clears the list, then adds the given collection
                // in its order. A value that is not a collection throws ClassCastException.
                getGlossary().clear();
                getGlossary().addAll((Collection<? extends TGlossary>)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 4:
                getGlossary().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 4:
                // An empty list counts as unset, the same as a list that was never created.
                return glossary != null && !glossary.isEmpty();
        }
        return super.eIsSet(featureID);
    }
}
