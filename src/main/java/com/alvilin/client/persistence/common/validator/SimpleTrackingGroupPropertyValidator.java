/*
 * Runs the tracking identifier checks from the superclass, then adds an error when the value is a
 * tracking-group reserved word, as decided by TrackingIdentifierHelper.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

/**
 * A general validator for a tracking group identifier.
 */
public class SimpleTrackingGroupPropertyValidator extends SimpleTrackingIdentifierPropertyValidator
{
    public final static String MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD = SimpleTrackingGroupPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD";

    @Override
    public void validate(Object element, Collection<ValidationError> validationErrors)
    {
        super.validate(element, validationErrors);
        // This runs regardless of what the superclass reported, so one value can collect both the
        // superclass errors and this reserved-word error.
        if (TrackingIdentifierHelper.isIdentifierTrackingGroupReservedWord((String)element))
        {
            addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.SimpleTrackingGroupPropertyValidator.value.is.reserved.word", element));
        }
    }
}
