/*
 * Writes a boolean or Boolean property as the text true or false.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class BooleanPropertyMapper extends SimplePropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = BooleanPropertyMapper.class.getName();
    
    public BooleanPropertyMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected String convertValue(Object value)
    {
        boolean bValue = ((Boolean)value).booleanValue();
        
        // These exact words are what Boolean.valueOf in BooleanElementMapper reads back as true
        // and false, so values round-trip unchanged.
        return ((bValue) ? "true" : "false");
    }
}
