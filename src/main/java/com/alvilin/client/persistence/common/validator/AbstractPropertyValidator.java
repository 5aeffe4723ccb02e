/*
 * Base validator bound to one property of one model object. Its validate runs only the partial
 * check, which passes any non-String value and hands strings to do_isPartiallyValid, true by
 * default. The error helpers tag each entry with the bound object and property name.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.io.Serializable;
import java.util.Collection;

/**
 * Base of the property validators. A full validation includes the partial check. Setting the model
 * object moves the dependency listeners from the old object to the new one.
 */
public abstract class AbstractPropertyValidator implements TWPropertyValidator, Serializable {
    private static final long serialVersionUID = 1L;
    private TWModelObject modelObject;
    private String propertyName;

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setModelObject(TWModelObject modelObject) {
        // Listeners are removed and installed under the property name current at the time of the
        // call, so set the name before the model object.
        if (this.modelObject != null) removeDependencyListeners(this.modelObject, propertyName);
        this.modelObject = modelObject;
        if (modelObject != null) installDependencyListeners(modelObject, propertyName);
    }

    public TWModelObject getModelObject() {
        return modelObject;
    }

    public boolean isPartiallyValid(Object value, Collection<ValidationError> validationErrors) {
        // For example, Integer 5 passes without calling do_isPartiallyValid, while "abc" is handed
        // to it.
        return !(value instanceof String) || do_isPartiallyValid((String) value, validationErrors);
    }

    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        return true;
    }

    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // The boolean result is dropped, so only entries added to the collection report a problem.
        isPartiallyValid(value, validationErrors);
    }

    protected void addStandardError(Collection<ValidationError> validationErrors, String messageId, String message) {
        // A null collection means no reporting, so the partial check can be run just for its
        // result.
        if (validationErrors != null) ValidationError.addStandardError(validationErrors, modelObject, propertyName, messageId, message);
    }

    protected void addWarning(Collection<ValidationError> validationErrors, String messageId, String message) {
        if (validationErrors != null) ValidationError.addWarning(validationErrors, modelObject, propertyName, messageId, message);
    }

    /**
     * Both hooks are empty here; subclasses may register validation dependencies on the object in
     * them.
     */
    protected void installDependencyListeners(TWModelObject modelObject, String propertyName) {
    }

    protected void removeDependencyListeners(TWModelObject modelObject, String propertyName) {
    }
}
