/*
 * Writes a Date property as text in the yyyy/MM/dd HH:mm:ss pattern.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

public class DatePropertyMapper extends SimplePropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = DatePropertyMapper.class.getName();
    
    /**
     * Shared across instances and locked for each use because SimpleDateFormat is not thread-safe;
     * formatting uses the default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
    
    public DatePropertyMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected String convertValue(Object value)
    {
        synchronized ( dateFormat )
        {
            // Milliseconds are not in the pattern, so a date read back through DateElementMapper
            // is cut to whole seconds.
            return dateFormat.format( value );
        }
    }
}
