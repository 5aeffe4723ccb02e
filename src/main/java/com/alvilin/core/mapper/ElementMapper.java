/*
 * Base for the mappers that read values out of JDOM elements and store them into a bean through a
 * one-argument setter. mapElement checks the element name, asks the subclass's unmapObject for a
 * value and passes any non-null result to setPropertyValue, which invokes the setter reflectively.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.jdom.Element;

public abstract class ElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = ElementMapper.class.getName();
    
    private String name = null;
    /**
     * The setter to call; null for array item mappers, which are only asked for unmapObject.
     */
    private Method method = null;
        
    public ElementMapper(String name, Method method)
    {
        this.name = name;
        this.method = method;
    }
    
    public String getName()
    {
        return name;
    }
    
    protected void setPropertyValue(Object o, Object value) throws MapperException
    {
        try
        {
            // Reflection failures, a null method or target, and exceptions thrown by the setter
            // itself are all rethrown as MapperException with the cause attached.
            method.invoke( o, new Object[] { value } );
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
    
    public void mapElement(Object o, Element e) throws MapperException
    {
        if (! e.getName().equals( name ))
            throw new MapperException( "Wrong element name, expecting " + name + " got " + e.getName() );
        
        Object value = unmapObject( e );
        // Skipping null keeps the bean's existing value and avoids passing null to a primitive
        // setter, which invoke would reject.
        if (value == null)
            return;
        
        setPropertyValue( o, value ); 
    }
    
    public abstract Object unmapObject(Element e) throws MapperException;
}
