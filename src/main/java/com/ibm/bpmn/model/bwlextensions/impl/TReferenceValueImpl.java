/*
 * Holds one QName reference, feature 0, as an EMF object based on EObjectImpl, and serves as the
 * superclass of TProblemImpl. setValueRef notifies listeners when any are attached. The reflective
 * methods map ID 0 to the accessors and pass other IDs to EObjectImpl.
 */
package com.ibm.bpmn.model.bwlextensions.impl;

import com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage;
import com.ibm.bpmn.model.bwlextensions.TReferenceValue;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A value that refers to another element by QName (0).
 */
public class TReferenceValueImpl extends EObjectImpl implements TReferenceValue {

    protected static final QName VALUEREF_EDEFAULT = null;

    /**
     * Null means no reference, and eIsSet(0) treats null as unset.
     */
    protected QName valueRef = VALUEREF_EDEFAULT;

    protected TReferenceValueImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return BWLExtensionsPackage.Literals.TREFERENCE_VALUE;
    }

    @Override
    public QName getValueRef() {
        return valueRef;
    }

    @Override
    public void setValueRef(QName newValueRef) {
        QName oldValueRef = valueRef;
        // The QName is stored as given, with no lookup of the element it names.
        valueRef = newValueRef;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 0, oldValueRef, valueRef));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 0:
                return getValueRef();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 0:
                setValueRef((QName)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case 0:
                // Writing null back sends a SET notification and makes eIsSet(0) false.
                setValueRef(VALUEREF_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 0:
                return VALUEREF_EDEFAULT == null ? valueRef != null : !VALUEREF_EDEFAULT.equals(valueRef);
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();
        // Subclasses such as TProblemImpl call this and append their own features after it.
        return super.toString() + " (valueRef: " + valueRef + ")";
    }
}
