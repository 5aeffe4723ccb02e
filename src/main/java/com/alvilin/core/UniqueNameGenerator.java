package com.alvilin.core;

import com.alvilin.client.i18n.UIMessages;

public class UniqueNameGenerator {


  /**
   * Single shared instance. The private constructor blocks any other.
   */
  private static final UniqueNameGenerator instance = new UniqueNameGenerator(); 
  
  /**
   * Read once at class load, so a later locale change does not alter this prefix.
   */
  public static final String UNIQUE_PREFIX_LOCALIZED = UIMessages.getMessage("UniqueNameGenerator.generateUniqueName.prefix");
  public static final String UNIQUE_PREFIX_DEFAULT = "Untitled";

  private UniqueNameGenerator() {
  }

  /**
   * Generates an unique name that will be unique in the context
   * @param context the context for the name to be unique within
   * @param useLocalizedPerfix if true the localized prefix will be used, otherwise the default will be used
   * @return the prefix followed by the first number that gives a unique name
   */
  public String generateUniqueName(UniqueNameContext context, Object source, String propertyName, boolean useLocalizedPerfix) {
    // Tries 1, 2, … in order. For example, if "Untitled1" is taken and "Untitled2" is free, it
    // returns "Untitled2". The context must eventually report a name as unique, or this never
    // returns.
    int i = 1; 
    while(!context.isUnique(getUniquePerfix(useLocalizedPerfix) + i, source, propertyName)) i++;
    return getUniquePerfix(useLocalizedPerfix) + i;
  }
  
  protected String getUniquePerfix(boolean useLocalizedPerfix) {
    return useLocalizedPerfix ? UNIQUE_PREFIX_LOCALIZED : UNIQUE_PREFIX_DEFAULT;
  }
  
  public static final UniqueNameGenerator getInstance() {return instance;}
}
