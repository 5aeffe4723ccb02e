/*
 * Represents one tag as an EMF object with two nullable string features: the text value and the
 * id. Each setter stores its argument unchanged and notifies attached listeners with the old and
 * new values. The reflective methods dispatch on the TAG_TYPE feature IDs, and null stands for
 * unset in both features.
 */
package com.ibm.bpmn.model.tagging.impl;

import com.ibm.bpmn.model.tagging.TagType;
import com.ibm.bpmn.model.tagging.TaggingPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * One tag: its text value (0) and its id (1).
 */
public class TagTypeImpl extends EObjectImpl implements TagType {

    /**
     * Text content of the tag, or null when unset.
     */
    protected String value;

    /**
     * The tag's id attribute, or null when unset.
     */
    protected String id;

    protected TagTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return TaggingPackage.Literals.TAG_TYPE;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String newValue) {
        String oldValue = value;
        value = newValue;
        // A notification is built only when an adapter needs it; the field is updated either way.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, TaggingPackage.TAG_TYPE__VALUE, oldValue, value));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String newId) {
        String oldId = id;
        id = newId;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, TaggingPackage.TAG_TYPE__ID, oldId, id));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case TaggingPackage.TAG_TYPE__VALUE:
                return getValue();
            case TaggingPackage.TAG_TYPE__ID:
                return getId();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case TaggingPackage.TAG_TYPE__VALUE:
                setValue((String)newValue);
                return;
            case TaggingPackage.TAG_TYPE__ID:
                setId((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case TaggingPackage.TAG_TYPE__VALUE:
                // Unsetting either feature is a set to null, so listeners receive a SET
                // notification.
                setValue(null);
                return;
            case TaggingPackage.TAG_TYPE__ID:
                setId(null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case TaggingPackage.TAG_TYPE__VALUE:
                // There is no separate set flag, so set simply means the value is non-null.
                return value != null;
            case TaggingPackage.TAG_TYPE__ID:
                return id != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();
        // A tag with value "x" and no id prints its superclass form followed by " (value: x, id:
        // null)".
        return super.toString() + " (value: " + value + ", id: " + id + ')';
    }
}
