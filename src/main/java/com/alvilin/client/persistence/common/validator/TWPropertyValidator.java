package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Checks the values of one property of one model object.
 */
public interface TWPropertyValidator {
    void setPropertyName(String propertyName);

    String getPropertyName();

    void setModelObject(TWModelObject modelObject);

    TWModelObject getModelObject();

    /** Checks input that may still be incomplete (while it is typed). */
    boolean isPartiallyValid(Object value, Collection<ValidationError> validationErrors);

    void validate(Object value, Collection<ValidationError> validationErrors);
}
