/*
 * Validates a name string: the inherited string checks run first and any failure is returned
 * unchanged, then a null name passes while an empty name adds one error and fails.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;

public class BPDNamePropertyValidator extends StringPropertyValidator {

  protected boolean do_isPartiallyValid(String newValue, Collection<ValidationError> errors)
  {
    boolean result = super.do_isPartiallyValid(newValue, errors);
    if (false == result) return result;

    // null is accepted here
    if (newValue == null) return true;

    result = true;
    //make sure value is 1 characters or more
    if (newValue.length() < 1) {
      // The error collection may be null, in which case only the false result reports the failure.
      if (errors != null) {
        ValidationError error = new ValidationError(4, getModelObject(), getPropertyName(),
            MESSAGE_ID_TOO_MANY_CHARACTERS,
            VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.BPDNamePropertyValidator.field.not.empty"));
        errors.add(error);
      }
      result = false;
    }


    return result;
  }

}
