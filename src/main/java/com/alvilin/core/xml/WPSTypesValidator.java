package com.alvilin.core.xml;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Validate values of certain SimpleTypes that have the capability to be set in the BPM
 * environment for JVM's used by WPS.
 *
 * The basis of this is a HashMap of instances of SimpleTypeValidator objects, keyed by
 * the types to be validated.
 */
public class WPSTypesValidator {

  private static final boolean DEBUG = true;

  /**
   * Keyed by XML Schema type name. adjustWPSTypes passes through any type not in this map without
   * checking it.
   */
  private static HashMap<String,SimpleTypeValidator> validatorMap = new HashMap<String,SimpleTypeValidator>();

  static {
    validatorMap.put("float", new SimpleTypeValidator() {
        @Override
        public String validate( Object value ) throws AlraNoException {
          // value must be a Double, or a ClassCastException escapes. NaN or infinite input makes
          // the BigDecimal constructor throw NumberFormatException. Otherwise only float overflow
          // is rejected: 1e39 becomes infinite as a float and fails, while 1e-50 rounds to 0 and
          // passes. The returned text is the Double's, not the rounded float's.
          BigDecimal bd = new BigDecimal(((Double)value).doubleValue());
          float f       = bd.floatValue();
          if ( (f != Float.POSITIVE_INFINITY) && (f != Float.NEGATIVE_INFINITY) )
            return value.toString();
          if (DEBUG) {
            System.out.println("WPS validation failure: Invalid float value: " + value.toString());
          }
          //außerhalb des Wertebereichs
          throw new AlraNoException( "Invalid float value: " + value.toString() );
        }
      } );

    validatorMap.put("byte", new SimpleTypeValidator() {
        @Override
        public String validate( Object value ) throws AlraNoException {
          // value must be an Integer. The range is -128 to 127 inclusive, so 128 throws.
          if( (((Integer)value).intValue() <=  127) &&
              (((Integer)value).intValue() >= -128)
            )
            return value.toString();
          if (DEBUG) {
            System.out.println("WPS validation failure: Invalid byte value: " + value.toString());
          }
          //außerhalb des Wertebereichs
          throw new AlraNoException( "Invalid byte value: " + value.toString() );
        }
      } );

    validatorMap.put("short", new SimpleTypeValidator() {
        @Override
        public String validate( Object value ) throws AlraNoException {
          // Range is -32768 to 32767 inclusive.
          if( (((Integer)value).intValue() <=  Short.MAX_VALUE) &&
              (((Integer)value).intValue() >=  Short.MIN_VALUE) 
            )
            return value.toString();
          if (DEBUG) {
            System.out.println("WPS validation failure: Invalid short value: " + value.toString());
          }
          //außerhalb des Wertebereichs
          throw new AlraNoException( "Invalid short value: " + value.toString() );
        }
      } );

    validatorMap.put("unsignedByte", new SimpleTypeValidator() {
        @Override
        public String validate( Object value ) throws AlraNoException {
          if( (((Integer)value).intValue() <=  255) &&
              (((Integer)value).intValue() >=  0) 
            )
            return value.toString();
          if (DEBUG) {
            System.out.println("WPS validation failure: Invalid unsignedByte value: " + value.toString());
          }
          //außerhalb des Wertebereichs
          throw new AlraNoException( "Invalid unsignedByte value: " + value.toString() );
        }
      } );

    /**
     * Validates a String of the form '1234' to a W3C gYear format.
     */
    validatorMap.put("gYear", new SimpleTypeValidator() {     
        @Override
        public String validate( Object value ) throws AlraNoException {          
          try {
            String sValue = value.toString();

            // The calendar is constructed only as a parse check; it is discarded and the input is
            // returned unchanged.
            new WPSXMLCalendar(sValue,(short)4);

            return sValue;
          } catch (Throwable t) {
            if (DEBUG) {
              System.out.println("WPS validation failure: Invalid gYear value: " + value.toString());
            }
            // Any Throwable, including a failure of toString() or the constructor, becomes a
            // AlraNoException with this message.
            throw new AlraNoException( "Invalid gYear value: " + value.toString() );
          }
        }
      } );

    /**
     * Validates a String of the form '1234-12' to a W3C gYearMonth format.
     */
    validatorMap.put("gYearMonth", new SimpleTypeValidator() {     
        @Override
        public String validate( Object value ) throws AlraNoException {          
          try {
            String sValue = value.toString();

            new WPSXMLCalendar(sValue,(short)3);

            return sValue;
          } catch (Throwable t) {
            if (DEBUG) {
              System.out.println("WPS validation failure: Invalid gYearMonth value: " + value.toString());
            }
            throw new AlraNoException( "Invalid gYearMonth value: " + value.toString() );
          }
        }
      } );

    /**
     * Validates a String in W3C base64Binary format.
     */
    validatorMap.put("base64Binary", new SimpleTypeValidator() {     
        @Override
        public String validate( Object value ) throws AlraNoException {          
          try {
            String sValue = (String)value;
            // A null value is accepted and returned as null. hexBinary below does the same.
            if( sValue == null ) return null;
            String collapsed = WPSDataValue.normalize(sValue, true);
            byte[] byteValue = WPSDataValue.Base64.decode(collapsed);
            if( byteValue == null ) {
              if (DEBUG) {
                System.out.println("WPS validation failure: Invalid base64Binary value: " + value.toString());
              }
              throw new AlraNoException( "Invalid hexBinary value: '" + sValue + "'" );
            }
            // Returns the original text, not the normalized form.
            return sValue;
          } catch (Throwable t) {
            if (DEBUG) {
              System.out.println("WPS validation failure: Invalid base64Binary value: " + value.toString());
            }
            // Every failure ends here, including the exception thrown above when decoding yields
            // null, so callers only ever see this message.
            throw new AlraNoException( "Invalid base64Binary value: " + value.toString() );
          }
        }
      } );


    /**
     * Validates a String in W3C hexBinary format.
     */
    validatorMap.put("hexBinary", new SimpleTypeValidator() {     
        @Override
        public String validate( Object value ) throws AlraNoException {          
          try {
            String sValue = (String)value;
            if( sValue == null ) return null;
            String collapsed = WPSDataValue.normalize(sValue, true);
            byte[] byteValue = WPSDataValue.HexBin.decode(collapsed);
            if( byteValue == null ) {
              if (DEBUG) {
                System.out.println("WPS validation failure: Invalid hexBinary value: " + value.toString());
              }
              throw new AlraNoException( "Invalid hexBinary value: '" + sValue + "'" );
            }
            return sValue;
          } catch (Throwable t) {
            if (DEBUG) {
              System.out.println("WPS validation failure: Invalid hexBinary value: " + value.toString());
            }
            throw new AlraNoException( "Invalid hexBinary value: " + value.toString() );
          }
        }
      } );
    // the rest are ignored
  }

  /**
   * Call validate and return the resulting (possibly adjusted) value
   * @throws AlraNoException
   */
  public static String adjustWPSTypes(String typeName, Object actualValue) throws AlraNoException {
    SimpleTypeValidator v = validatorMap.get(typeName);
    // Unmapped types skip validation; actualValue must then be non-null.
    if( null == v )
      return actualValue.toString();
    return v.validate(actualValue);
  }

  /**
  * SimpleTypeValidator is an interface used by WPSTypesValidator.  
  * It declares the w3c type-specific validation method that is called from adjustWPSTypes().
  */
  public interface SimpleTypeValidator {

    /**
     * Return the value, possibly adjusted into the correct form w.r.t. the class it defines
     * @throws AlraNoException
     */
    String validate(Object value) throws AlraNoException;
  }
}
