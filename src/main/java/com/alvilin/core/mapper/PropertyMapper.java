/*
 * Base for the mappers that read a bean property through its getter and turn the value into a JDOM
 * element. mapProperty calls getPropertyValue, which invokes the getter reflectively, and hands
 * any non-null value to the subclass's mapObject.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.jdom.Element;

public abstract class PropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = PropertyMapper.class.getName();
    
    /**
     * Shared argument list for the no-argument getter call.
     */
    private static Object[] emptyArray = new Object[0];

    protected String name = null;
    /**
     * The getter to call; null for top-level bean mappers and array item mappers, which are driven
     * through mapObject instead.
     */
    protected Method m = null;
        
    public PropertyMapper(String name, Method method)
    {
        this.name = name;
        this.m = method;
    }
    
    protected Object getPropertyValue(Object o) throws MapperException
    {
        try
        {
            // Reflection failures and exceptions thrown by the getter itself are rethrown as
            // MapperException with the cause attached.
            return m.invoke( o, emptyArray );
        }
        catch (IllegalAccessException iae)
        {
            throw new MapperException( "IllegalAccessException", iae );
        }
        catch ( IllegalArgumentException iarge)
        {
            throw new MapperException( "IllegalArgumentException", iarge );
        }
        catch (InvocationTargetException ite)
        {
            throw new MapperException( "InvocationTargetException", ite );
        }
        catch ( NullPointerException   npe)
        {
            throw new MapperException( "NullPointerException", npe );
        }
        catch (ExceptionInInitializerError      eiie)
        {
            throw new MapperException( "ExceptionInInitializerError", eiie );
        }
    }
    
    public Element mapProperty(Object o) throws MapperException
    {
        Object value = getPropertyValue( o );
        // A null property produces no element at all, so the caller simply omits it.
        if (value == null)
            return null;
        
        return mapObject( value );
    }
    
    public abstract Element mapObject(Object propertyValue) throws MapperException;
}
