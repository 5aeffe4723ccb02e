/*
 * Turns a string into a Boolean for a property whose setter takes boolean or Boolean.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class BooleanElementMapper extends SimpleElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = BooleanElementMapper.class.getName();
    
    public BooleanElementMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected Object convertValue(String value)
    {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
        // "yes" or "1", gives false.
        return Boolean.valueOf( value );
    }
}
