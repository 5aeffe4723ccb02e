package com.alvilin.core.helpers;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ExceptionLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Undefined;

/**
 * A helper class that performs the TWjava to Java datatype conversion for TWJava values that are
 * being stored in ScriptTask's symbol table.
 *
 */
public class STConversionHelperImpl implements STConversionHelper
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    
    /*
     * Constants
     */
    private static final String CLASS_NAME = STConversionHelperImpl.class.getName();

    private static final int TYPE_NOT_A_NUMBER = 0;
    private static final int TYPE_INTEGER = 1;
    private static final int TYPE_DOUBLE = 2;
    
    public Object toSTSupportedObject(Object obj, TWClass expectedTWClass, boolean isArrayExpected)
    {
        final String METHOD_NAME = "toSTSupportedObject";
        
        if (obj == null)
        {
            return null;
        }
        
        if (obj instanceof Undefined)
            // undefined values are treated as null
            return null;

        if (logger.isLoggable(Level.FINE))
        {
            String expectedTWClassName = expectedTWClass == null ? null : expectedTWClass.getName(); 
            if (expectedTWClassName != null && isArrayExpected)
            {
                expectedTWClassName = expectedTWClassName + "[]";
            }
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: toSTSupportedObject()"
                    + ", class=" + obj.getClass().getName()
                    + ", object = " + obj 
                    + ", expectedTWClass = " + expectedTWClassName);
        }
        
        // Unwrap Rhino objects into plain Java objects.
        if (obj instanceof NativeJavaObject)
        {
            obj = ((NativeJavaObject)obj).unwrap();
        }
        else if (obj.getClass().getName().equals("org.mozilla.javascript.NativeString"))
        {   
            // NativeString is matched by class name, and toString yields its Java String content.
            obj = obj.toString();
        }

        // convert Date to Calendar with current default timezone
        if (obj instanceof Date)
        {
            // This runs after unwrapping, so a Date wrapped in a NativeJavaObject also becomes a
            // Calendar. The instant is kept; only the attached zone is the JVM default.
            Date date = (Date) obj;
            TimeZone tz = TimeZone.getDefault();
            Calendar result = Calendar.getInstance(tz);
            result.setTime(date);
            obj = result;
        }
        
        if (obj instanceof BigDecimal)
        {
            // BigDecimal turns into its string form before the typed conversions, so it goes
            // through string parsing. For example, 2.50 gives 2.5 for a decimal class but is
            // rejected for an integer class, while 2.00 gives 2. With no expected class it stays a
            // String.
            obj = obj.toString();
        }
        
        // With no expected class, or a class not handled below, only the Rhino, Date and
        // BigDecimal steps apply. isArrayExpected affects only the log text.
        if (expectedTWClass != null)
        {
            // Convert the Java object to the type expected by the TWClass where possible.
            if (expectedTWClass.isBaseTypeInteger())
            {
                obj = doIntegerConversionIfPossible(obj, expectedTWClass);
            }
            else if (expectedTWClass.isBaseTypeDecimal())
            {
                obj = doDoubleConversionIfPossible(obj, expectedTWClass);
            }
            else if (expectedTWClass.isBaseTypeBoolean())
            {
                if (obj instanceof String)
                {
                    // Only "true", in any letter case, gives TRUE; every other string gives FALSE.
                    obj = Boolean.valueOf((String) obj);
                }
            }
            else if (expectedTWClass.isXMLElement())
            {
                if (obj instanceof String)
                {
                    // A string that is not valid XML raises AlraNoRuntimeException carrying the
                    // string and the parse message.
                    try
                    {
                        obj = XMLUtilities.stringToElement((String) obj);
                    }
                    catch (Exception e)
                    {
                        String errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
                        throw new AlraNoRuntimeException(
                                "core.helpers.STConversionHelperImpl.string_to_xml_exception",
                                new String[] { (String) obj, errorMessage});
                    }
                }
            }
            else if (expectedTWClass.isXMLDocument())
            {
                if (obj instanceof String)
                {
                    try
                    {
                        obj = XMLUtilities.stringToDocument((String) obj);
                    }
                    catch (Exception e)
                    {
                        String errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
                        throw new AlraNoRuntimeException(
                                "core.helpers.STConversionHelperImpl.string_to_xml_exception",
                                new String[] { (String) obj, errorMessage});
                    }
                }
            }

            
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: toSTSupportedObject()"
                    + ", class=" + obj.getClass().getName() 
                    + ", object = " + obj);
        }
        return obj;
    }

    /*
     * If the conversion is supposed to be decimal, then we need to convert the object to double as long as a Number
     * or the String as a double
     */
    private Object doDoubleConversionIfPossible(Object obj, TWClass expectedTWClass)
    {
        // Any Number becomes a Double, so Integer 3 becomes 3.0. Objects that are neither a Number
        // nor a String pass through unchanged.
        if (obj instanceof Number)
        {
            obj = ((Number)obj).doubleValue();
        }
        else if (obj instanceof String)
        {
            try
            {
                // Double.parseDouble also accepts forms such as "1e3" and "NaN". On failure a
                // AlraNoRuntimeException names the value and the class.
                obj = Double.parseDouble((String)obj);
            }
            catch (NumberFormatException e)
            {
                throw new AlraNoRuntimeException(
                        "core.helpers.STConversionHelperImpl.decimal_number_format_exception",
                        new String[] { (String) obj, expectedTWClass.getName() });
            }
        }
        return obj;
    }

    /*
     * If the conversion is supposed to be integer, then we need to convert the object to integer as long as it is a Number
     * with an integral value or a String that is an integer
     */
    private Object doIntegerConversionIfPossible(Object obj, TWClass expectedTWClass)
    {
        if (obj instanceof Number)
        {
            Number number = (Number)obj;
            int intValue = number.intValue();
            double doubleValue = number.doubleValue();
            
            // Only a Number with an exact int value becomes an Integer. 3.0 gives 3, while 3.5, or
            // Long 5000000000 whose intValue differs, is returned unchanged.
            if (intValue == doubleValue)
            {   // Integer
                obj = intValue;
            }
        }
        else if (obj instanceof String)
        {
            try
            {
                double doubleValue = Double.parseDouble((String)obj);
                
                // The int cast saturates and turns NaN into 0. So "3.0" gives 3, while "3.5",
                // "5000000000" and "NaN" all fail the comparison and throw.
                if ((int)doubleValue != doubleValue)
                {
                    // When a decimal number is passed in, we should not allow any rounding to occur
                    throw new NumberFormatException();
                }
                else
                {   // Integer
                    obj = (int) doubleValue;
                }
            }
            catch (NumberFormatException e)
            {
                throw new AlraNoRuntimeException(
                        "core.helpers.STConversionHelperImpl.integer_number_format_exception",
                        new String[] { (String) obj, expectedTWClass.getName() });
            }
        }
        return obj;
    }

    /*
     * This is called to convert a String representing an integer or double (like 400,6.7) to a respective number
     * object. If the String is not convertible to integer or double or the object is not instanceof String, it 
     * does nothing.
     */
    public static Object convertToNumberIfNeeded(Object obj)
    {
        // "400" gives Integer 400, "6.7" gives Double 6.7 and "-5" gives Integer -5. "abc", "1e3"
        // and "0.5" stay Strings.
        Object result = obj;
        if (obj instanceof String)
        {
            switch (checkNumberType((String) obj))
            {
                //TYPE_INTEGER: obj is an Integer object constructed from the String
                case TYPE_INTEGER:
                    try
                    {
                        result = Integer.valueOf((String) obj);
                    }
                    //the value may still be out of range or only a sign
                    catch (NumberFormatException ignore)
                    {
                        ExceptionLogger.ignoreException(ignore);
                    }
                    break;
                //TYPE_DOUBLE : obj is a Double object constructed from the String    
                case TYPE_DOUBLE:
                    try
                    {
                        result = Double.valueOf((String) obj);
                    }
                    //the value may still be malformed, such as a sign and a point only
                    catch (NumberFormatException ignore)
                    {
                        ExceptionLogger.ignoreException(ignore);
                    }
                    break;
                default:
                    //do nothing
            }
        }
        return result;
    }
    
    /*
     * It is called to decide whether the input string is an integer or double (or a decimal) number or not
     * (it is not used for other types such as scientific, octal or hexadecimal) and if it is return its type
     * or return TYPE_NOT_A_NUMBER.
     */
    private static int checkNumberType(String input)
    {
        // Accepts an optional leading '-', digits and at most one '.'. A leading '0' followed by
        // anything is rejected, so "0" is an integer but "01" and "0.5" are not, while "-05"
        // passes. ".5" and "5." count as decimals. There is no '+', exponent or whitespace.
        int result = TYPE_INTEGER; // try integer at first
        if (input != null && input instanceof String)
        {
            char []chars = input.toCharArray();
            if (chars.length == 0 || (chars[0] == '0' && chars.length > 1))
            {
                return TYPE_NOT_A_NUMBER;
            }
            else 
            {
                for (int i = 0; i < chars.length; i++)
                {
                    if (i == 0 && chars[i] == '-') //it is only used for negative start string 
                    {
                        continue;
                    }
                    else if (chars[i] == '.')
                    {
                        if (result == TYPE_DOUBLE) //more than single .
                        {
                            return TYPE_NOT_A_NUMBER;
                        }
                        result = TYPE_DOUBLE;
                    }
                    else if (chars[i] < 48 || chars[i] > 57) //not a digit between '0'(48) and '9'(57)
                    {
                        return TYPE_NOT_A_NUMBER;
                    }
                }
            }
        }
        else 
        {
            return TYPE_NOT_A_NUMBER;
        }
        return result;
    }
}
