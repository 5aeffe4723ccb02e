/*
 * Adds a standard error when a non-null value is not a Number, so Integer 3 or a BigDecimal passes
 * as well as a Double. Null passes, and a numeric String such as "3" fails.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * Checks that a value, when set, is a number.
 */
public class DoublePropertyValidator extends AbstractPropertyValidator {
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_ID_WRONG_TYPE = DoublePropertyValidator.class.getName() + ".MESSAGE_ID_WRONG_TYPE";

    public void validate(Object value, Collection<ValidationError> validationErrors) {
        if (value != null && !(value instanceof Number)) {
            addStandardError(validationErrors, MESSAGE_ID_WRONG_TYPE,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator.wrong.type", value, "Number"));
        }
    }
}
