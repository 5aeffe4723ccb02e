/*
 * Base validator for tracking identifiers. Partial validation maps the well-formedness code from
 * TrackingIdentifierHelper to a specific error. Full validation, after the inherited checks,
 * rejects null or blank values and otherwise rejects SQL-92 keywords. Subclasses extend validate
 * with their own reserved-word lists, reusing MESSAGE_ID_RESERVED_KEYWORD declared here.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.util.Collection;

public class TrackingIdentifierPropertyValidator extends AbstractPropertyValidator {

	public static final String MESSAGE_ID_IDENTIFIER_TOO_LONG = TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_TOO_LONG";
	public static final String MESSAGE_ID_INVALID_IDENTIFIER_START = TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_INVALID_IDENTIFIER_START";
	public static final String MESSAGE_ID_INVALID_IDENTIFIER_PART = TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_INVALID_IDENTIFIER_PART";
	public static final String MESSAGE_ID_UNKNOWN_ERROR = TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_UNKNOWN_ERROR";
    public static final String MESSAGE_ID_NOT_EMPTY =TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_NOT_EMPTY";
    public static final String MESSAGE_ID_SQL_KEYWORD =TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_SQL_KEYWORD";
    public static final String MESSAGE_ID_RESERVED_KEYWORD =TrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_RESERVED_KEYWORD";

	protected boolean do_isPartiallyValid(String newValue, Collection<ValidationError> validationErrors) {

		// Code 0 means well formed; codes 1, 2 and 3 select the too-long, invalid-start and
		// invalid-part errors, and any other code falls to the default branch.
		int result = TrackingIdentifierHelper.isIdentifierWellFormed(newValue);
		switch (result) {
			case 0 : {
				return true;
			}
			case 1 : {
				addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_TOO_LONG, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.name.invalid.long", new Object[] {newValue}));
				return false;
			}
			case 2 : {
				addStandardError(validationErrors, MESSAGE_ID_INVALID_IDENTIFIER_START, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.name.invalid.start", new Object[] {newValue}));
				return false;
			}
			case 3 : {
				addStandardError(validationErrors, MESSAGE_ID_INVALID_IDENTIFIER_PART, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.name.invalid.limit", new Object[] {newValue}));
				return false;
			}
			default : {
				// The raw code is passed into the message, so an unexpected result such as 7 can
				// still be told apart.
				addStandardError(validationErrors, MESSAGE_ID_UNKNOWN_ERROR, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.unknown.error",Integer.valueOf(result)));
				return false;
			}
		}

	}

	public void validate(Object value, Collection<ValidationError> validationErrors) {
		// The inherited checks run first, so their errors come before the ones added below.
		super.validate(value,validationErrors);
		String sValue = (String)value;

        // Do some simple validation here
        if(value == null || (value instanceof String && ((String )value).trim().length() == 0)){
            addStandardError(validationErrors,MESSAGE_ID_NOT_EMPTY,VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.name.nonempty" ));
        }
        else {
            // The keyword check runs only for non-blank text, so sValue is never null at this
            // point.
            if (TrackingIdentifierHelper.isIdentifierSql92Keyword(sValue)) {
                addStandardError(validationErrors, MESSAGE_ID_SQL_KEYWORD, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.TrackingIdentifierPropertyValidator.name.invalid.sql92", new Object[]{sValue}));
            }
        }
	}

}
