package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * An editable model object: named properties, their validators, and change notification.
 */
public interface TWModelObject {
    Collection<String> getPropertyNames();

    Object getPropertyValue(String propertyName);

    boolean setPropertyValue(String propertyName, Object value);

    TWPropertyValidator getPropertyValidator(String propertyName);

    void validate(Collection<ValidationError> validationErrors);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addStructureChangeListener(TWModelObjectStructureChangeListener listener);

    void removeStructureChangeListener(TWModelObjectStructureChangeListener listener);

    /** A change of the named property of this object revalidates the given property of another. */
    void registerValidationDependency(String propertyName, RevalidateTWProperty dependency);

    void removeValidationDependency(String propertyName, RevalidateTWProperty dependency);
}
