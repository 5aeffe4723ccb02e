package com.alvilin.core.validation;

import com.alvilin.logger.WLELoggerConstants;

import java.math.BigInteger;
import java.util.List;

/**
 * Validates integer values. The scale facet is fixed at 0 and is not exported with the facet elements.
 * Overrides convert() to implement the return value of type Integer.
 */
public class IntegerValidator extends DecimalValidator implements java.io.Serializable
{
   /** The Version of File which contains this class */
   public static String fileVersion = "#%#Id#%#"; //$NON-NLS-1$

   
   

   private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
         "WLEPIIMessages");

   private final static String CLASS_NAME = IntegerValidator.class.getName();
   
   /**
    * Creates a new IntegerValidator object
    * 
    */
   public IntegerValidator() throws ValidatorException
   {
      /*
       * Setting FACET_SCALE to 0 here makes the scale always "0", so only whole numbers validate.
       */
      super.internalAddFacet(Validator.FACET_SCALE, "0", null);
   }

   /**
    * 
    * Returns the QName for the base type for Integer.
    * 
    * @return "Integer", which resolves to the base type for integers in Alrano program type validators
    */
   public static String getIntegerBaseName()
   {
      return "Integer";
   }

   /**
    * @return the value as an Integer
    * @exception ValidatorException if the value is not a valid integer
    */
   public Object convert(String value) throws ValidatorException
   {
      if (validate(value))
      {
         try
         {
            // Validation allows any whole number, but Integer only holds -2147483648 to
            // 2147483647. Text like "3000000000" or "NaN" passes validate and then fails here with
            // a ValidatorException.
            return new Integer(value);
         }
         catch (NumberFormatException nfe)
         {
            throw new ValidatorException("NumberFormatException");
         }
      }
      else
      {
         throw new ValidatorException("Value not a valid Integer");
      }
   }
   
   protected boolean internalAddFacet(Validator.FacetId id, String value, String display) throws ValidatorException
   {
      if ( id == Validator.FACET_MAX_INCLUSIVE ||
           id == Validator.FACET_MAX_EXCLUSIVE ||
           id == Validator.FACET_MIN_INCLUSIVE ||
           id == Validator.FACET_MIN_EXCLUSIVE )
      {
         try {
            new BigInteger(value);
         } catch ( NumberFormatException nfe ) {
            // a non-integer bound is not passed on to the superclass
            throw new ValidatorException("Facet value not a valid Integer");
         }
      }

      return super.internalAddFacet(id, value, display);
   }

   /**
    * Insert the XSL javascript typecheck functions.
    * 
    * @param code the script being built
    */
   protected void appendTypeCheckJavaScript(StringBuffer code)
   {
      if (code.length() != 0)
      {
         code.append(" && ");
      }
      code.append("chkTypInteger(field)");
   }

   public String getBaseName()
   {
      return getIntegerBaseName();
   }

   public java.util.List getFacetElements()
   {
      List es = super.getFacetElements();
      java.util.Iterator it = es.iterator();
      while (it.hasNext())
      {
         // Scale is fixed by the constructor, so every scale element is removed before export.
         if (((org.jdom.Element) it.next()).getName().equals(Validator.FACET_SCALE.getId()))
         {
            it.remove();
         }
      }
      return es;
   }

   public com.alvilin.data.twclass.ValidatorConfigData toConfigData()
   {
      com.alvilin.data.twclass.ValidatorConfigData config = new com.alvilin.data.twclass.ValidatorConfigData(1);
      setConfigPattern(config);
      if (maxInclusive != null)
      {
         // toBigInteger drops any fraction, so a bound of 9.7 is exported as 9. Scale is never
         // exported for integers.
         config.setMaximumI(maxInclusive.toBigInteger());
         config.setIsMaximumInclusive(true);
      }
      else if (maxExclusive != null)
      {
         config.setMaximumI(maxExclusive.toBigInteger());
         config.setIsMaximumInclusive(false);
      }
      if (minInclusive != null)
      {
         config.setMinimumI(minInclusive.toBigInteger());
         config.setIsMinimumInclusive(true);
      }
      else if (minExclusive != null)
      {
         config.setMinimumI(minExclusive.toBigInteger());
         config.setIsMinimumInclusive(false);
      }
      if (precision >= 0)
      {
         config.setPrecision(precision);
      }
      return config;
   }

}
