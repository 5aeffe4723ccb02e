/*
 * Writes a BigDecimal property as its string form.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.logging.Logger;

public class BigDecimalPropertyMapper extends SimplePropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = BigDecimalPropertyMapper.class.getName();
    
    public BigDecimalPropertyMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected String convertValue(Object value)
    {
        BigDecimal number = (BigDecimal)value;
        
        // toString may use exponent notation: new BigDecimal("1E+3") prints as 1E+3, which the
        // constructor call in BigDecimalElementMapper reads back to the same value and scale.
        return number.toString();
    }
}
