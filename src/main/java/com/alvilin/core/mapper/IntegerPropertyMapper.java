/*
 * Writes an int or Integer property as its decimal string.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class IntegerPropertyMapper extends SimplePropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = IntegerPropertyMapper.class.getName();
    
    public IntegerPropertyMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected String convertValue(Object value)
    {
        // Gives plain decimal with a leading minus for negatives, so -42 becomes "-42", which
        // IntegerElementMapper parses back unchanged.
        return ((Integer)value).toString();
    }
}
