package com.alvilin.core.validation;

import com.alvilin.logger.WLELoggerConstants;

/**
 * Validates boolean type, the value is not required
 */
public class BooleanValidator extends Validator
{
   

   private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
         "WLEPIIMessages");

   private final static String CLASS_NAME = BooleanValidator.class.getName();
   
   /**
    * Creates a new BooleanValidator object
    * 
    */
   public BooleanValidator()
   {
   }

   /**
    * Determines if the value is valid
    * 
    * @param value the String to be validated
    * @return true if value is "true" or "false" or is null
    */
   public boolean validate(String value)
   {
      // Matching ignores case, so "TRUE" and "False" are valid. Null is valid because the value is
      // not required.
      return (value == null) || ("true".equalsIgnoreCase(value)) || ("false".equalsIgnoreCase(value));
   }

   /**
    * Converts the value to a Boolean; null becomes Boolean.FALSE.
    */
   public Object convert(String value) throws ValidatorException
   {
      if (value == null)
      {
         // This matches validate, which accepts null.
         return Boolean.FALSE;
      }

      try
      {
         // Boolean.valueOf gives FALSE for any text other than "true" ignoring case, so text like
         // "yes" converts to FALSE. Call validate first to reject it.
         return Boolean.valueOf(value);
      }
      catch (Exception e)
      {
         throw new ValidatorException("Value not a valid Boolean");
      }
   }

   /**
    * 
    * Returns the QName of the base type for boolean
    * 
    * @return "boolean", which is the base type for boolean values defined in W3C
    */
   public static String getBooleanBaseName()
   {
      return "boolean";
   }

   /**
    * 
    * Returns the QName for the base type for boolean
    * 
    * @return "boolean", which is the base type for boolean values defined in W3C
    */
   public String getBaseName()
   {
      return getBooleanBaseName();
   }

   public com.alvilin.data.twclass.ValidatorConfigData toConfigData()
   {
      com.alvilin.data.twclass.ValidatorConfigData config = new com.alvilin.data.twclass.ValidatorConfigData(6);
      
      return config;
   }
}
