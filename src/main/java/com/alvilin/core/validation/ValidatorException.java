package com.alvilin.core.validation;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Thrown when a validator cannot be built, configured or applied. A message given by key is read
 * from the ValidationErrorMessages bundle, with the arguments put in; a key missing from the bundle
 * stands as the message.
 */
public class ValidatorException extends Exception {

  public ValidatorException(String message) {
    super(message);
  }

  public ValidatorException(String message, Throwable cause) {
    super(message, cause);
  }

  public ValidatorException(String key, Object[] args) {
    super(format(key, args));
  }

  private static String format(String key, Object[] args) {
    try {
      return MessageFormat.format(ResourceBundle.getBundle("ValidationErrorMessages").getString(key), args);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
