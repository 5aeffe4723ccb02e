/*
 * Validates a property value as an identifier in stages. A null or empty string stops with a
 * single error. Otherwise the validation inherited through StringPropertyValidator runs, then the
 * characters are tested, then the reserved-word lists. At most one of the character and
 * reserved-word errors is added, so "my-var" gets only the invalid-character error.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.StringUtils;

import java.util.Collection;

/**
 * Checks that a string is a usable script identifier: not empty, only identifier characters, not
 * a reserved word.
 */
public class JSIdentifierPropertyValidator extends StringPropertyValidator {
    private static final long serialVersionUID = 1L;
    public static final String MESSAGE_ID_IDENTIFIER_IS_EMPTY = JSIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_EMPTY";
    public static final String MESSAGE_ID_INVALID_IDENTIFIER = JSIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_INVALID_IDENTIFIER";
    public static final String MESSAGE_ID_RESERVED_WORD = JSIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_RESERVED_WORD";

    public JSIdentifierPropertyValidator() {
    }

    public JSIdentifierPropertyValidator(int length) {
        super(length);
    }

    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // The value is cast without a check, so a value that is not a String throws
        // ClassCastException here instead of producing a validation error.
        String s = (String) value;
        if (s == null || s.length() == 0) {
            addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_EMPTY,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator.empty"));
            return;
        }
        // Runs only for non-empty strings, and any errors it adds land in the collection before
        // the identifier errors below.
        super.validate(value, validationErrors);
        // The reserved-word test runs only when the characters are valid, and a word reserved in
        // either the script list or the Java list is refused.
        if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(s)) {
            addStandardError(validationErrors, MESSAGE_ID_INVALID_IDENTIFIER,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator.invalid", (Object) s));
        } else if (StringUtils.isJavaScriptReservedWord(s) || StringUtils.isJavaReservedWord(s)) {
            addStandardError(validationErrors, MESSAGE_ID_RESERVED_WORD,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator.reserved", (Object) s));
        }
    }
}
