package com.alvilin.core.validation;

import com.alvilin.logger.WLELoggerConstants;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.jdom.Element;

/**
 * Validates the date value. The <i>format</i> facet defines the date format (see SimpleDateFormat for
 * details on how to construct the format pattern).
 */
public class DateValidator extends PatternValidator implements java.io.Serializable
{
   /** The Version of File which contains this class */
   public static String fileVersion = "#%#Id#%#"; //$NON-NLS-1$

   
   

   private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
         "WLEPIIMessages");

   private final static String CLASS_NAME = DateValidator.class.getName();
   
   /** date format facet */
   protected String formatString = null;

   /**
    * dateFormat is assumed to have the SAME value as formatString.
    */
   protected java.text.SimpleDateFormat dateFormat = null;

   /**
    * Creates a new DateValidator object using the default "yyyy.MM.dd" format.
    */
   public DateValidator()
   {
      formatString = "yyyy.MM.dd"; //$NON-NLS-1$
      dateFormat = new java.text.SimpleDateFormat(formatString);
      dateFormat.setLenient(false);

   }

   /**
    * 
    * Returns the QName for the base type for Date
    * 
    * @return "Date", which resolves to base type for dates in Alrano program type validators
    */
   public static String getDateBaseName()
   {
      return "Date";
   }

   /**
    * Handles the format facet; other facets go to the superclass.
    */
   protected boolean internalAddFacet(Validator.FacetId id, String value, String display) throws ValidatorException
   {
      if (id == Validator.FACET_FORMAT)
      {
         formatString = value;
         // Replaces both fields together so the JavaScript check and the server-side parse use the
         // same pattern.
         dateFormat = new java.text.SimpleDateFormat(formatString);
         dateFormat.setLenient(false);
         return true;
      }
      else
      {
         return super.internalAddFacet(id, value, display);
      }
   }

   public boolean validate(String value)
   {
      // A value must match the superclass pattern and also parse with the date format.
      return super.validate(value) && internalValidate(value);
   }

   /**
    * @return the parsed Date, or null if the value is not valid
    */
   public Object convert(String value) throws ValidatorException
   {
      if (validate(value))
      {
         try
         {
            // A value that validates is parsed again here, so the catch only covers a parse that
            // disagrees with validate. An invalid value gives null instead of an exception.
            Date date = dateFormat.parse(value);
            return date;
         }
         catch (java.text.ParseException pe)
         {
            return null;
         }
      }
      else
      {
         return null;
      }
   }

   public String formatAsString(String value) throws ValidatorException
   {
      // Only pass values that validate, because convert returns null for anything else.
      return dateFormat.format((Date) convert(value));
   }

   private boolean internalValidate(String value)
   {
      try
      {
         // The parsed date is discarded; only whether parsing succeeds matters.
         dateFormat.parse(value);
         return true;
      }
      catch (java.text.ParseException pe)
      {
         return false;
      }
   }

   public StringBuffer getValidateJavaScript()
   {
      StringBuffer code = super.getValidateJavaScript();
      // The " && " joiner is added only if the superclass emitted code, so the expression never
      // starts with an operator.
      if (code.length() != 0)
      {
         code.append(" && ");
      }
      // With the default pattern this appends chkDate(field, 'yyyy.MM.dd').
      code.append("chkDate(field, '");
      code.append(formatString);
      code.append("')");
      return code;
   }

   public StringBuffer getReformatJavaScript()
   {
      StringBuffer code = super.getReformatJavaScript();
      if (code.length() != 0)
      {
         code.append(" && ");
      }
      code.append("chkDate(field, '");
      code.append(formatString);
      code.append("')");
      return code;
   }

   public Date getDate(String value) throws ValidatorException
   {
      try
      {
         // Unlike convert, this skips the superclass pattern check and throws instead of returning
         // null.
         Date theDate = dateFormat.parse(value);
         return theDate;
      }
      catch (ParseException pe)
      {
         throw new ValidatorException("ParseException", pe);
      }
   }

   public String getBaseName()
   {
      return getDateBaseName();
   }

   public java.util.List getFacetElements()
   {
      List es = super.getFacetElements();
      Element frm;
      if (formatString != null)
      {
         frm = new Element(Validator.FACET_FORMAT.getId());
         frm.setAttribute("value", formatString);
         es.add(frm);
      }
      return es;
   }

   public com.alvilin.data.twclass.ValidatorConfigData toConfigData()
   {
      com.alvilin.data.twclass.ValidatorConfigData config = new com.alvilin.data.twclass.ValidatorConfigData(3);
      setConfigPattern(config);
      if (formatString != null)
      {
         config.setFormat(formatString);
      }
      return config;
   }

}
