/*
 * Builds a JavaBean from a JDOM element tree by introspecting the bean's setters and keeping one
 * child mapper per writable property, keyed by property name. unmapObject creates the bean through
 * its no-argument constructor, then routes each child element to the mapper with the same name,
 * which sets the property. The setter's parameter type picks the mapper kind, and a type not
 * handled directly becomes a nested BeanElementMapper, so the mappers mirror the bean's structure.
 * The public constructor explores properties at once; nested mappers do so on their first
 * unmapObject call.
 */
package com.alvilin.core.mapper;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

public class BeanElementMapper extends ElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = BeanElementMapper.class.getName();
    
    protected Class klass = null;
    /**
     * Maps each property name to its ElementMapper; setup replaces it as a whole rather than
     * changing it in place.
     */
    protected HashMap maps = new HashMap();
    /**
     * Set only after maps holds the finished table, so a thread that sees true also sees the full
     * table.
     */
    private volatile boolean ready = false;

    public BeanElementMapper(String name, Class klass) throws MapperException
    {
        super( name, null );
        
        this.klass = klass;
        setup();
    }
    
    BeanElementMapper(String name, Method method, Class klass) throws MapperException
    {
        super( name, method );
        
        this.klass = klass;
        // Properties of a nested bean are explored on first use, so a bean type that refers
        // back to itself can be mapped.
    }
    
    private void setup() throws MapperException
    {
        BeanInfo info = null;
        try
        {
            info = Introspector.getBeanInfo( klass );
        }
        catch (IntrospectionException ie)
        {
            throw new MapperException( "IntrospectionException", ie );
        }
        
        PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
        // Filled locally and swapped in at the end, so readers never see a half-built table.
        HashMap workingMaps = new HashMap();
        for (int i = 0; i < descriptors.length; i++)
        {
            Method writeMethod = descriptors[i].getWriteMethod();
            // Read-only properties cannot be set from XML, so they get no mapper.
            if (writeMethod == null)
                continue;
            
            ElementMapper mapper = getMap( descriptors[i].getName(), writeMethod );
            if (mapper == null)
                continue;
            
            workingMaps.put( mapper.getName(), mapper );
        }
        maps = workingMaps;
        ready = true;
    }
    
    private ElementMapper getMap(String name, Method writeMethod) throws MapperException
    {
        final String METHOD_NAME = "getMap";
        
        Class[] parameterTypes = writeMethod.getParameterTypes();
        // Only a one-argument setter can take a single element's value; a setter with no
        // parameters is dropped silently, one with several is dropped with a FINE log.
        if (parameterTypes.length != 1)
        {
            if (parameterTypes.length > 0)
            {
                if (logger.isLoggable( java.util.logging.Level.FINE)) 
                    logger.logp( java.util.logging.Level.FINE, CLASS_NAME, METHOD_NAME, "Can not handle writeMethod " + writeMethod + " too many parameters" );
            }
            
            return null;
        }
        
        return getMap( name,  writeMethod, parameterTypes[0] );
    }
    
    private ElementMapper getMap(String name, Method writeMethod, Class propertyClass) throws MapperException
    {
        // The component type picks the item mapper, made with the name "element" and no setter
        // because ArrayElementMapper calls its unmapObject directly; a String[] property thus gets
        // a StringElementMapper per child.
        if (propertyClass.isArray())
            return new ArrayElementMapper( name, writeMethod, getMap( "element", null, propertyClass.getComponentType() ), propertyClass.getComponentType() );
        
        if (propertyClass == String.class)
            return new StringElementMapper( name, writeMethod );
        else if ((propertyClass == Integer.TYPE) || (propertyClass == Integer.class) )
            return new IntegerElementMapper( name, writeMethod );
        else if ((propertyClass == Boolean.TYPE) || (propertyClass == Boolean.class))
            return new BooleanElementMapper( name, writeMethod );
        else if (propertyClass == Date.class)
            return new DateElementMapper( name, writeMethod );
        else if (propertyClass == BigDecimal.class)
            return new BigDecimalElementMapper( name, writeMethod );
        else if (Map.class.isAssignableFrom( propertyClass ))
            return new MapElementMapper( name, writeMethod );
        else
            return new BeanElementMapper( name, writeMethod, propertyClass );
    }
    
    public Object mapBean(Element e) throws MapperException
    {
        // Unlike unmapObject, this requires the root element's name to equal this mapper's name.
        if (! e.getName().equals( getName() ))
            throw new MapperException( "Wrong element name, got " + e.getName() + " was expecting " + getName() );
        
        return unmapObject( e );
    }
    
    public Object unmapObject(Element e) throws MapperException
    {
        final String METHOD_NAME = "unmapObject";
        
        if (e == null)
            return null;
        
        if (!ready)
            setup();
        
        Object o = null;
        try
        {
            // Class.newInstance needs an accessible no-argument constructor; its failures surface
            // as MapperException.
            o = klass.newInstance();
        }
        catch (InstantiationException ie)
        {
            throw new MapperException( "InstantiationException", ie );
        }
        catch (IllegalAccessException iae)
        {
            throw new MapperException( "IllegalAccessException", iae);
        }
        
        List children = e.getChildren();
        Iterator it = children.iterator();
        while (it.hasNext())
        {
            Element child = (Element)it.next();
            
            ElementMapper map = (ElementMapper)maps.get( child.getName() );
            // Children with no matching writable property are skipped without error.
            if (map == null)
                continue;
            
            if (logger.isLoggable( java.util.logging.Level.FINE) )
                    logger.logp( java.util.logging.Level.FINE, CLASS_NAME, METHOD_NAME, "mapping " + map.getName() );

            // mapElement re-checks the name, unmaps the child and calls the setter only for a
            // non-null result; a repeated child name sets the property again, so the last one
            // wins.
            map.mapElement( o, child );
        }
                
        return o;
    }
}
