/*
 * Turns a string into an Integer for a property whose setter takes int or Integer.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class IntegerElementMapper extends SimpleElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = IntegerElementMapper.class.getName();
    
    public IntegerElementMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected Object convertValue(String value)
    {
        // new Integer throws NumberFormatException for non-numeric or out-of-range text, such as
        // "2147483648", one past Integer.MAX_VALUE; it is not caught here.
        return new Integer( value );
    }
}
