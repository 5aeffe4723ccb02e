/*
 * Checks a tracked field name in three stages. First come the tracking identifier checks from the
 * superclass, then a check against tracked-field reserved words, then a case-insensitive
 * uniqueness check among the tracked variables of the same parent. At most one duplicate error is
 * added, however many siblings share the name. Blank names skip the uniqueness stage.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingIdentifierHelper;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;
import java.util.Iterator;

/**
 * A general validator for a tracked field identifier.
 */
public class SimpleTrackedFieldPropertyValidator extends SimpleTrackingIdentifierPropertyValidator
{
    public final static String MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD = SimpleTrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD";
    public final static String MESSAGE_ID_IDENTIFIER_IS_NOT_UNIQUE = SimpleTrackedFieldPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_NOT_UNIQUE";

    @Override
    public void validate(Object element, Collection<ValidationError> validationErrors)
    {
        super.validate(element, validationErrors);
        String name = (String) element;
        // The reserved-word check runs before the blank-name guard, so it sees the raw value, null
        // included.
        if (TrackingIdentifierHelper.isIdentifierTrackedFieldReservedWord(name))
        {
            addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_PERF_SERVER_RESERVED_WORD,
                    VEMessages.getMessage("com.alvilin.client.persistence.common.validator." +
                            "SimpleTrackedFieldPropertyValidator.value.is.reserved.word", new Object[]{name}));
        }
        // Blank names stop here. The superclass has already reported them as empty, and comparing
        // an empty name against siblings would add nothing.
        if (name == null || name.trim().length() <= 0)
        {
            return;
        }
        // The model object must be a TrackedVariable with a parent that supplies the list of
        // tracked variables.
        TrackedVariable thisVariable = (TrackedVariable)this.getModelObject();
        Iterator it = thisVariable.getParent().getTrackedVariables().iterator();
        while (it.hasNext())
        {
            TrackedVariable variable = (TrackedVariable)it.next();
            // Identity excludes the variable itself. The comparison ignores case, so "Amount" and
            // "amount" clash.
            if (thisVariable != variable
                    && name.equalsIgnoreCase(variable.getName()))
            {
                addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_NOT_UNIQUE,
                        VEMessages.getMessage("com.alvilin.client.persistence.common.validator." +
                                "SimpleTrackedFieldPropertyValidator.name.is.inuse", new Object[]{name}));
                // Stops at the first clash, so three variables all named "total" each get one
                // duplicate error, not two.
                return;
            }
        }
    }
}
