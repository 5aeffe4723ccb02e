/*
 * Parses a string in the yyyy/MM/dd HH:mm:ss pattern into a java.util.Date, the pattern
 * DatePropertyMapper writes.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

public class DateElementMapper extends SimpleElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = DateElementMapper.class.getName();
    
    /**
     * One formatter is shared by all instances, and SimpleDateFormat keeps mutable state, so each
     * use below locks on it; parsing uses the JVM's default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
    
    public DateElementMapper(String name, Method method)
    {
        super( name, method );
    }
    
    protected Object convertValue(String value) throws MapperException
    {
        try
        {
            // Null or blank text yields null, which ElementMapper.mapElement treats as no value,
            // so the setter is not called.
            if ((value == null) || (value.trim().length() == 0))
                return null;
            
            synchronized (dateFormat)
            {
                return dateFormat.parse( value );
            }
        }
        catch (ParseException pe)
        {
            throw new MapperException( "ParseException", pe );
        }
    }
}
