/*
 * Pairs a model object with a property name so that the property can be validated again later.
 * revalidate acts only on TWModelObjectImpl instances, firing their revalidate event for the name,
 * and does nothing for any other implementation. Equality and hashing use the object's identity
 * plus the name, so these pairs work as keys in hash sets and maps without relying on the model
 * object's own equals.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;

/**
 * A property of a model object that must be validated again when another property changes.
 * Equal when it names the same object (by identity) and property.
 */
public class RevalidateTWProperty implements Serializable {
    private static final long serialVersionUID = 1L;
    private final TWModelObject modelObject;
    private final String propertyName;

    public RevalidateTWProperty(TWModelObject modelObject, String propertyName) {
        this.modelObject = modelObject;
        this.propertyName = propertyName;
    }

    public TWModelObject getModelObject() {
        return modelObject;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void revalidate() {
        if (modelObject instanceof TWModelObjectImpl) ((TWModelObjectImpl) modelObject).fireRevalidate(propertyName);
    }

    public boolean equals(Object o) {
        if (!(o instanceof RevalidateTWProperty)) return false;
        RevalidateTWProperty r = (RevalidateTWProperty) o;
        // Comparing by identity matches the use of identityHashCode in hashCode, which keeps the
        // two consistent; a null name equals only a null name.
        return r.modelObject == modelObject && (propertyName == null ? r.propertyName == null : propertyName.equals(r.propertyName));
    }

    public int hashCode() {
        return System.identityHashCode(modelObject) * 31 + (propertyName == null ? 0 : propertyName.hashCode());
    }
}
