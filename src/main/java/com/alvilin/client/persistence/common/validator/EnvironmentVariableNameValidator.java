/*
 * Checks an environment variable name and appends any problems to the caller's collection. An
 * empty name gives a single error and nothing else is checked. Otherwise it reports a name over
 * the length limit, every other variable in the same set that has the same name but a different
 * id, and each dot-separated segment that has invalid characters or is a reserved word. The name
 * arrives as the validated value. The set of siblings is reached through getModelObject(), which
 * must be an EnvironmentVariable with a parent.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.StringUtils;

import java.util.Collection;
import java.util.List;

/**
 * Validates <code>EnvironmentVariable</code> names to ensure that they don't include invalid JavaScript identifiers or duplicates within their set.
 */
public class EnvironmentVariableNameValidator extends JSIdentifierPropertyValidator
{
    /**
     * Each message id is the fully qualified class name plus a suffix. It is passed to
     * addStandardError together with the localized text from VEMessages.
     */
    private static final String MESSAGE_ENV_VAR_IDENTIFIER_IS_EMPTY = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ENV_VAR_IDENTIFIER_IS_EMPTY";
    private static final String MESSAGE_ENV_VAR_JS_RESERVED_WORD = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ENV_VAR_JS_RESERVED_WORD";
    private static final String MESSAGE_ENV_VAR_DUPLICATE_NAME = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ENV_VAR_DUPLICATE_NAME";
    private static final String MESSAGE_ENV_VAR_JS_IDENTIFIER = EnvironmentVariableNameValidator.class.getName() + ".MESSAGE_ENV_VAR_JS_IDENTIFIER";

    public EnvironmentVariableNameValidator()
    {
        super();
    } // Constructor

    /**
     * @param length the text should not be longer than this number
     */
    public EnvironmentVariableNameValidator(int length)
    {
        // The limit is read back through getLength(), and validate treats -1 as no limit.
        super(length);
    }

    @Override
    public void validate(Object object, Collection<ValidationError> validationErrors)
    {
        // The value is cast to String, so any other type fails here. A null or zero-length name
        // produces only the empty-name error; the length, duplicate and identifier checks are all
        // skipped.
        if (object == null || ((String) object).length() == 0)
        {
            addStandardError(validationErrors, MESSAGE_ENV_VAR_IDENTIFIER_IS_EMPTY, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator.all.env.vars.name.validate"));
        }
        else
        {
            // check against length
            final String value = (String) object;

            // The error is added only when a limit is set and there is a collection to add it to.
            // For example, with a limit of 10 the 11-character name "abcdefghijk" gets one
            // too-many-characters error. The error is built directly so it can carry
            // StringPropertyValidator's message id together with this class's text.
            if (getLength() != -1 && value.length() > getLength() && validationErrors != null)
            {
                final ValidationError error = new ValidationError(4, getModelObject(),
                                                                  getPropertyName(),
                                                                  StringPropertyValidator.MESSAGE_ID_TOO_MANY_CHARACTERS,
                                                                  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator.env.var.longer", getLength(), value));
                validationErrors.add(error);
            }

            // validate duplicate names
            final EnvironmentVariable envVar = (EnvironmentVariable)getModelObject();
            // There is no null guard here, so the model object must be an EnvironmentVariable that
            // has a parent set.
            final EnvironmentVariableSet variableSet = envVar.getParent();
            final List<EnvironmentVariable> allVars = variableSet.getEnvironmentVariables();
            for (EnvironmentVariable var: allVars)
            {
                // A sibling counts as a duplicate when its name matches and its id differs, so the
                // variable under validation is never flagged against itself. One error is added
                // per matching sibling: two other variables with the same name give two errors.
                if (value.equals(var.getName()) && !((Object) var.getId()).equals(envVar.getId()))
                {
                    addStandardError(validationErrors, MESSAGE_ENV_VAR_DUPLICATE_NAME, VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator.env.var.duplicate", (Object) value));
                }
            }

            // check validity as JavaScript identifier or list of identifiers
            String[] identifiers = value.split("\\.");

            // The value is split on literal dots, and every segment is checked. For "a.b" the
            // segments are "a" and "b", and isSubstring is true, so the messages name the failing
            // segment. For "abc", and also for "a." because split drops trailing empty strings,
            // there is one segment and no suffix is added.
            for (String identifier: identifiers)
            {
                jsValidate(validationErrors, identifier, value, (identifiers.length > 1));
            }
        }
    } // validate

    /**
     * The two checks are independent, so one segment can collect both an invalid-character error
     * and a reserved-word error. The message always quotes wholeValue. When isSubstring is set it
     * also appends the offending segment in the form " ('x')".
     */
    private void jsValidate(Collection<ValidationError> validationErrors, String substring, String wholeValue, boolean isSubstring)
    {
        // check if simply valid
        if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(substring))
        {
            addStandardError(validationErrors, MESSAGE_ENV_VAR_JS_IDENTIFIER,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator.env.var.valid.js", (Object) wholeValue, isSubstring ? " ('" + substring + "')" : ""));
        }

        // check if it is a JavaScript, Java or Alrano reserved word
        if (StringUtils.isJavaScriptReservedWord(substring) ||
                StringUtils.isJavaReservedWord(substring) ||
                StringUtils.isAlranoReservedWord(substring))
        {
            addStandardError(validationErrors, MESSAGE_ENV_VAR_JS_RESERVED_WORD,  VEMessages.getMessage("com.alvilin.client.persistence.common.validator.EnvironmentVariableNameValidator.env.var.name.limit", (Object) wholeValue, isSubstring ? " ('" + substring + "')" : ""));
        }
    }
}
