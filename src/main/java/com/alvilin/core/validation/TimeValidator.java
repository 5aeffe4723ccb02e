package com.alvilin.core.validation;

import com.alvilin.data.twclass.ValidatorConfigData;

/**
 * Validates a time of day. The <i>format</i> facet defines the time format (a SimpleDateFormat
 * pattern, "HH:mm:ss" by default).
 */
public class TimeValidator extends DateValidator {

  public TimeValidator() {
    formatString = "HH:mm:ss";
    dateFormat = new java.text.SimpleDateFormat(formatString);
    dateFormat.setLenient(false);
  }

  public static String getTimeBaseName() {
    return "Time";
  }

  public String getBaseName() {
    return getTimeBaseName();
  }

  public ValidatorConfigData toConfigData() {
    ValidatorConfigData config = new ValidatorConfigData(4);
    setConfigPattern(config);
    config.setFormat(formatString);
    return config;
  }
}
