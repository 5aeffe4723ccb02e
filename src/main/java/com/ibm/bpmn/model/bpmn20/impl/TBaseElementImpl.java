/*
 * Stores the four base element features for its subclasses and routes EMF's reflective calls
 * (eGet, eSet, eUnset, eIsSet and eInverseRemove) to them by feature ID, passing any other ID up
 * to EObjectImpl. The list and the feature map are created on first access, and single values live
 * in plain fields. Setters raise SET notifications that carry the feature ID, so the IDs used here
 * must match those created in Bpmn20PackageImpl.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.TBaseElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EDataTypeEList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Holds the four base element features: documentation (0), extensionElements (1), id (2) and
 * anyAttribute (3). Subclasses number their own features from 4.
 */
public abstract class TBaseElementImpl extends EObjectImpl implements TBaseElement {

    /**
     * Created lazily by getDocumentation; null means the list has never been read.
     */
    protected EList<String> documentation;

    /**
     * The contained object; setExtensionElements makes this element its container.
     */
    protected EObject extensionElements;

    protected String id;

    protected FeatureMap anyAttribute;

    protected TBaseElementImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        // The first construction of any subclass builds and registers the BPMN metadata through
        // init() if nothing has done so yet.
        return Bpmn20PackageImpl.init().getTBaseElement();
    }

    public EList<String> getDocumentation() {
        if (documentation == null) {
            // The list is bound to feature ID 0, so its own add and remove notifications name the
            // documentation feature.
            documentation = new EDataTypeEList<String>(String.class, this, 0);
        }
        return documentation;
    }

    public EObject getExtensionElements() {
        return extensionElements;
    }

    public NotificationChain basicSetExtensionElements(EObject newExtensionElements, NotificationChain msgs) {
        // Updates the field and queues a notification in the chain without sending it; the caller
        // dispatches once, after all containment steps are done.
        EObject oldExtensionElements = extensionElements;
        extensionElements = newExtensionElements;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldExtensionElements, newExtensionElements);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setExtensionElements(EObject newExtensionElements) {
        // A real change detaches the old child and attaches the new one before the field changes,
        // then sends every queued notification in one dispatch. Passing the current object again
        // only sends a SET with equal old and new values.
        if (newExtensionElements != extensionElements) {
            NotificationChain msgs = null;
            // EOPPOSITE_FEATURE_BASE - 1 names feature 1 from the container's side; the child uses
            // it to record which feature holds it.
            if (extensionElements != null)
                msgs = ((InternalEObject)extensionElements).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
            if (newExtensionElements != null)
                msgs = ((InternalEObject)newExtensionElements).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
            msgs = basicSetExtensionElements(newExtensionElements, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 1, newExtensionElements, newExtensionElements));
    }

    public String getId() {
        return id;
    }

    public void setId(String newId) {
        String oldId = id;
        id = newId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 2, oldId, id));
    }

    public FeatureMap getAnyAttribute() {
        if (anyAttribute == null) {
            // Bound to feature ID 3, so changes to the map report the anyAttribute feature.
            anyAttribute = new BasicFeatureMap(this, 3);
        }
        return anyAttribute;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        // Runs when a contained value is taken away from this element, so the field or map entry
        // is cleared here without calling back into the child.
        switch (featureID) {
            case 1:
                return basicSetExtensionElements(null, msgs);
            case 3:
                return ((InternalEList<?>)getAnyAttribute()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getDocumentation();
            case 1:
                return getExtensionElements();
            case 2:
                return getId();
            case 3:
                // A caller asking for the core type gets the raw feature map; any other caller
                // gets its wrapper view.
                if (coreType) return getAnyAttribute();
                return ((FeatureMap.Internal)getAnyAttribute()).getWrapper();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                // Replaces the whole list with clear and then addAll, so newValue must be a
                // collection of strings or the cast fails.
                getDocumentation().clear();
                getDocumentation().addAll((Collection<? extends String>)newValue);
                return;
            case 1:
                setExtensionElements((EObject)newValue);
                return;
            case 2:
                setId((String)newValue);
                return;
            // Hands newValue to the feature map's own set, which replaces its entries.
            case 3:
                ((FeatureMap.Internal)getAnyAttribute()).set(newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                // Unsetting empties the lists and nulls the single values, so eIsSet then reports
                // false.
                getDocumentation().clear();
                return;
            case 1:
                setExtensionElements((EObject)null);
                return;
            case 2:
                setId(null);
                return;
            case 3:
                getAnyAttribute().clear();
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                // An empty list or feature map reports false, the same as one that was never
                // created.
                return documentation != null && !documentation.isEmpty();
            case 1:
                return extensionElements != null;
            case 2:
                return id != null;
            case 3:
                return anyAttribute != null && !anyAttribute.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        // A proxy prints only the default form; otherwise documentation, id and anyAttribute are
        // appended, and extensionElements is left out.
        if (eIsProxy()) return super.toString();
        return super.toString() + " (documentation: " + documentation + ", id: " + id + ", anyAttribute: " + anyAttribute + ')';
    }
}
