/*
 * Checks a boolean flag property: when the flag is true, the defaultValue property of the same
 * model object must hold non-blank text, or a standard error is added. Dependency listeners tie
 * the two properties together, so editing defaultValue revalidates the flag.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.util.Collection;

public class BPDVariableHasDefaultValidator extends BooleanPropertyValidator {

  public static final String MESSAGE_ID_DEFAULT_VALUE_MUST_BE_SPECIFIED = BPDVariableHasDefaultValidator.class.getName() + ".MESSAGE_ID_DEFAULT_VALUE_MUST_BE_SPECIFIED";
  private static final String DEFAULT_VALUE_PROPERTY_NAME = "defaultValue";

  public void validate(Object o, Collection<ValidationError> validationErrors) {
    super.validate(o, validationErrors);
    if (Boolean.TRUE.equals(o)) {
      String initialValue = (String) getModelObject().getPropertyValue(DEFAULT_VALUE_PROPERTY_NAME);
      // A default made only of whitespace counts as missing, for example "  " trims to length 0.
      if (initialValue == null || initialValue.trim().length() == 0)
        addStandardError(validationErrors, MESSAGE_ID_DEFAULT_VALUE_MUST_BE_SPECIFIED, VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDVariableHasDefaultValidator.hasdefault"));
    }
  }

  protected void installDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.installDependencyListeners(modelObject, propertyName);
    // Whenever defaultValue changes, this flag's property is revalidated, so the error appears or
    // clears without the flag itself being edited.
    modelObject.registerValidationDependency(DEFAULT_VALUE_PROPERTY_NAME, new RevalidateTWProperty(modelObject, getPropertyName()));
  }

  protected void removeDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.removeDependencyListeners(modelObject, propertyName);
    // Undoes the install-time registration, using a revalidator built from the same model object
    // and property name.
    modelObject.removeValidationDependency(DEFAULT_VALUE_PROPERTY_NAME, new RevalidateTWProperty(modelObject, getPropertyName()));
  }
}
