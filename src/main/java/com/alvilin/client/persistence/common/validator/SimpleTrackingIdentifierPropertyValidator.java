/*
 * Checks a tracking identifier for two problems: a value that is null or only whitespace, and a
 * value that is an SQL-92 keyword. It overrides validate without calling super.validate, so the
 * inherited JavaScript identifier checks do not run for this class or for subclasses that call
 * this validate.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * A generic validator for a tracking identifier.  Requires that the identifier is not empty and is not an
 * SQL-92 keyword.
 */
public class SimpleTrackingIdentifierPropertyValidator extends JSIdentifierPropertyValidator
{
    public final static String MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD = SimpleTrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD";
    public final static String MESSAGE_ID_IDENTIFIER_IS_DB_RESERVED_WORD = SimpleTrackingIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_DB_RESERVED_WORD";

    @Override
    public void validate(Object element, Collection<ValidationError> validationErrors)
    {
        // The trim means a value such as "   " is treated as empty, just like null or "".
        if(element == null || ((String)element).trim().length() == 0)
        {
            addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_EMPTY,
                VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackingIdentifierPropertyValidator.value.notbe.empty"));
        }
        // This check runs even after the empty-value error, so the outcome for a null or blank
        // value depends on how isIdentifierSql92Keyword handles it.
        if (TrackingIdentifierHelper.isIdentifierSql92Keyword((String)element))
        {
            addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_SQL92_KEYWORD, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackingIdentifierPropertyValidator.value.is.sql.reserved.word", element));
        }
    }

}
