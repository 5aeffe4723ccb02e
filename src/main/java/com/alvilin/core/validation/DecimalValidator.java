package com.alvilin.core.validation;

import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;

/**
 * Validates the decimal value. The <i>maxInclusive</i>, <i>minInclusive</i>, <i>maxExclusive</i>, <i>minExclusive</i>,
 * <i>scale</i> facets distinguish this type from its base type, string.
 */
public class DecimalValidator extends PatternValidator implements java.io.Serializable
{
   /** The Version of File which contains this class */
   public static String fileVersion = "#%#Id#%#"; //$NON-NLS-1$

   
   

   private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
         "WLEPIIMessages");

   private final static String CLASS_NAME = DecimalValidator.class.getName();
   
   /** Maximum inclusive value facet */
   protected BigDecimal maxInclusive = null;
   /** Maximum exclusive value facet */
   protected BigDecimal maxExclusive = null;
   /** Minimum inclusive value facet */
   protected BigDecimal minInclusive = null;
   /** Minimum exclusive value facet */
   protected BigDecimal minExclusive = null;
   /**
    * Scale facet, indicates the exact number of decimal places that must exist
    */
   protected int scale = -1;
   /**
    * -1 means unset. The JavaScript check is emitted only for values above 0, but facet elements
    * and config data include 0.
    */
   protected int precision = -1;

   /**
    * 
    * Returns the QName for the base type for Decimal.
    * 
    * @return "Decimal" which resolves to the base type for decimals.
    */
   public static String getDecimalBaseName()
   {
      return "Decimal";
   }

   /**
    * Handles the bound, scale and precision facets; other facets go to the superclass.
    */
   protected boolean internalAddFacet(Validator.FacetId id, String value, String display) throws ValidatorException
   {
      if (id == Validator.FACET_MAX_INCLUSIVE)
      {

         // Text that is not a decimal leaves maxInclusive at its earlier value.
         try
         {
            maxInclusive = new BigDecimal(value);
         }
         catch (NumberFormatException nfe)
         {

         }

         // The range is checked only here, when the maximum is added, and only against
         // minInclusive.
         if ((minInclusive != null) && (maxInclusive != null))
         {
            if (maxInclusive.compareTo(minInclusive) < 0)
            {
               throw new ValidatorException("maxInclusive must be >= minInclusive");
            }
         }
         return true;
      }
      else if (id == Validator.FACET_MAX_EXCLUSIVE)
      {
         try
         {
            maxExclusive = new BigDecimal(value);
         }
         catch (NumberFormatException nfe)
         {
            // Bad text for maxExclusive, minInclusive, scale and precision is ignored and still
            // reported as handled. Only minExclusive rejects bad text.
            return true;
         }
         return true;
      }
      else if (id == Validator.FACET_MIN_INCLUSIVE)
      {
         try
         {
            minInclusive = new BigDecimal(value);
         }
         catch (NumberFormatException nfe)
         {
            return true;
         }
         return true;
      }
      else if (id == Validator.FACET_MIN_EXCLUSIVE)
      {
         try
         {
            minExclusive = new BigDecimal(value);
         }
         catch (NumberFormatException nfe)
         {
            throw new ValidatorException("Value supplied for minExclusive not a decimal");
         }
         return true;
      }
      else if (id == Validator.FACET_SCALE)
      {
         try
         {
            scale = Integer.parseInt(value);
         }
         catch (NumberFormatException nfe)
         {
            return true;
         }
         return true;
      }
      else if (id == Validator.FACET_PRECISION)
      {
         try
         {
            precision = Integer.parseInt(value);
         }
         catch (NumberFormatException nfe)
         {
            return true;
         }
         return true;
      }
      else
      {
         return super.internalAddFacet(id, value, display);
      }
   }

   public boolean validate(String value)
   {
      return super.validate(value) && internalValidate(value);
   }

   /**
    * @return the value as a Double
    * @exception ValidatorException if the value is not a valid decimal
    */
   public Object convert(String value) throws ValidatorException
   {
      if (validate(value))
      {
         try
         {
            // Validation uses BigDecimal but the result is a Double, so long values lose digits.
            // For example, "12345678901234567.89" becomes 1.2345678901234568E16.
            return new Double(value);
         }
         catch (NumberFormatException nfe)
         {
            throw new ValidatorException("NumberFormatException");
         }
      }
      else
      {
         throw new ValidatorException("Value not a valid Decimal");
      }
   }

   private boolean internalValidate(String value)
   {
      BigDecimal decValue = null;

      // Null or empty text passes every check here, so only the superclass pattern can reject it.
      if ((value != null) && (value.length() > 0))
      {
         // $JL-RANGE$

         // Special case for IEEE754 numbers.
         try
         {
            // "NaN", "Infinity" and "-Infinity" parse as doubles but not as BigDecimal, so they
            // are handled first. NaN passes regardless of bounds and scale. For finite values the
            // double is discarded and the BigDecimal parse decides.
            double d = Double.parseDouble(value);
            if (Double.isNaN(d))
            {
               return true; // NaN's pass
            }
            else if (Double.isInfinite(d))
            {
               if (d == Double.NEGATIVE_INFINITY)
               {
                  // -INF only passes if no min bounds are defined, both exclusive and inclusive
                  return (minExclusive == null) && (minInclusive == null);
               }
               else if (d == Double.POSITIVE_INFINITY)
               {
                  // INF only passes if no max bounds are defined, both exclusive and inclusive
                  return (maxExclusive == null) && (maxInclusive == null);
               }
            }
         }
         catch (NumberFormatException nfe)
         {
            // not parseable as a double; the BigDecimal parse below decides
         }

         try
         {
            // BigDecimal rejects some text that Double accepts, such as a trailing "d" or
            // surrounding spaces.
            decValue = new BigDecimal(value);
         }
         catch (NumberFormatException nfe)
         {
            return false;
         }

         // Check the bounds
         if ((maxInclusive != null) && (decValue.compareTo(maxInclusive) > 0))
         {
            return false;
         }

         if ((maxExclusive != null) && (decValue.compareTo(maxExclusive) >= 0))
         {
            return false;
         }

         if ((minInclusive != null) && (decValue.compareTo(minInclusive) < 0))
         {
            return false;
         }

         if ((minExclusive != null) && (decValue.compareTo(minExclusive) <= 0))
         {
            return false;
         }

         // Check that scale matches the -1 default value (i.e. unspecified) or the actual scale value.
         if ((scale > -1) && (scale != decValue.scale()))
         {
            return false;
         }
      }
      return true;
   }

   public StringBuffer getValidateJavaScript()
   {
      StringBuffer code = super.getValidateJavaScript();
      appendTypeCheckJavaScript(code);
      // The inclusive check takes precedence over the exclusive one.
      if (maxInclusive != null)
      {
         if (code.length() != 0)
         {
            code.append(" && ");
         }
         code.append("chkMaxIn(field, ");
         // BigDecimal text may use exponent form such as "1E+3", which is still a valid JavaScript
         // number.
         code.append(maxInclusive.toString());
         code.append(")");
      }
      else if (maxExclusive != null)
      {
         if (code.length() != 0)
         {
            code.append(" && ");
         }
         code.append("chkMaxEx(field, ");
         code.append(maxExclusive.toString());
         code.append(")");
      }

      if (minInclusive != null)
      {
         if (code.length() != 0)
         {
            code.append(" && ");
         }
         code.append("chkMinIn(field, ");
         code.append(minInclusive.toString());
         code.append(")");
      }
      else if (minExclusive != null)
      {
         if (code.length() != 0)
         {
            code.append(" && ");
         }
         code.append("chkMinEx(field, ");
         code.append(minExclusive.toString());
         code.append(")");
      }

      // Insert the scale if it was set by the user
      if (scale > -1)
      {
         if (code.length() != 0)
         {
            code.append(" && ");
         }
         code.append("chkScale(field, ");
         code.append(scale);
         code.append(")");
      }

      if (precision > 0)
      {
         if (code.length() != 0)
         {
            code.append(" && ");
         }
         code.append("chkPrecision(field, ");
         code.append(precision);
         code.append(")");
      }

      return code;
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
      code.append("chkTypDecimal(field)");
   }

   public String getBaseName()
   {
      return getDecimalBaseName();
   }

   public java.util.List getFacetElements()
   {
      List es = super.getFacetElements();
      Element e = null;

      // Same precedence as the script: an inclusive bound hides an exclusive one on export.
      if (maxInclusive != null)
      {
         e = new Element(Validator.FACET_MAX_INCLUSIVE.getId());
         e.setAttribute("value", maxInclusive.toString());
         es.add(e);
      }
      else if (maxExclusive != null)
      {
         e = new Element(Validator.FACET_MAX_EXCLUSIVE.getId());
         e.setAttribute("value", maxExclusive.toString());
         es.add(e);
      }

      if (minInclusive != null)
      {
         e = new Element(Validator.FACET_MIN_INCLUSIVE.getId());
         e.setAttribute("value", minInclusive.toString());
         es.add(e);
      }
      else if (minExclusive != null)
      {
         e = new Element(Validator.FACET_MIN_EXCLUSIVE.getId());
         e.setAttribute("value", minExclusive.toString());
         es.add(e);
      }

      if (scale >= 0)
      {
         e = new Element(Validator.FACET_SCALE.getId());
         e.setAttribute("value", Integer.toString(scale));
         es.add(e);
      }

      if (precision >= 0)
      {
         e = new Element(Validator.FACET_PRECISION.getId());
         e.setAttribute("value", Integer.toString(precision));
         es.add(e);
      }

      return es;
   }

   public com.alvilin.data.twclass.ValidatorConfigData toConfigData()
   {
      com.alvilin.data.twclass.ValidatorConfigData config = new com.alvilin.data.twclass.ValidatorConfigData(2);
      setConfigPattern(config);
      if (maxInclusive != null)
      {
         config.setMaximumD(maxInclusive);
         config.setIsMaximumInclusive(true);
      }
      else if (maxExclusive != null)
      {
         config.setMaximumD(maxExclusive);
         config.setIsMaximumInclusive(false);
      }
      if (minInclusive != null)
      {
         config.setMinimumD(minInclusive);
         config.setIsMinimumInclusive(true);
      }
      else if (minExclusive != null)
      {
         config.setMinimumD(minExclusive);
         config.setIsMinimumInclusive(false);
      }
      if (scale >= 0)
      {
         config.setScale(scale);
      }
      if (precision >= 0)
      {
         config.setPrecision(precision);
      }
      return config;
   }

}
