/*
 * Turns a string into a BigDecimal for a property whose setter takes one.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.logging.Logger;

public class BigDecimalElementMapper extends SimpleElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = BigDecimalElementMapper.class.getName();
    
    public BigDecimalElementMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected Object convertValue(String value)
    {
        // The BigDecimal constructor throws NumberFormatException for text that is not a decimal
        // number, such as "abc"; it is not caught here.
        return new BigDecimal( value );
    }
}
