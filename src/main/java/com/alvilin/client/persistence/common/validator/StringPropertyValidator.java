/*
 * Holds a maximum length and checks partial input against it. A string longer than the limit gets
 * one fatal error tied to the validator's model object and property, and the check reports false.
 * A limit of -1 turns the test off, and setLength can change the limit after construction.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Checks a string against a maximum length; -1 (the default) means no limit.
 */
public class StringPropertyValidator extends AbstractPropertyValidator {
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_ID_TOO_MANY_CHARACTERS = StringPropertyValidator.class.getName() + ".MESSAGE_ID_TOO_MANY_CHARACTERS";

    private int length = -1;

    public StringPropertyValidator() {
    }

    public StringPropertyValidator(int length) {
        this.length = length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
        // value must not be null. With a limit of 5, "abcdef" (6 characters) fails and "abcde"
        // passes. A null collection still makes the check return false, just without recording an
        // error.
        if (length != -1 && value.length() > length) {
            if (validationErrors != null) validationErrors.add(new ValidationError(ValidationError.SEVERITY_FATAL, getModelObject(), getPropertyName(),
                    MESSAGE_ID_TOO_MANY_CHARACTERS,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator.StringPropertyValidator.too.long", length, value)));
            return false;
        }
        return true;
    }
}
