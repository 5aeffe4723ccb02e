/*
 * Turns a JavaBean into a JDOM element tree by introspecting its getters and keeping one child
 * mapper per readable property. mapObject creates an element named after this mapper and appends
 * whatever each property mapper returns, skipping properties that map to nothing. The getter's
 * return type picks the mapper kind, and unhandled types become nested BeanPropertyMapper
 * instances; BeanElementMapper reads the same property names back through setters. Top-level
 * mappers introspect in the constructor, nested ones on the first mapObject call.
 */
package com.alvilin.core.mapper;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

public class BeanPropertyMapper extends PropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = BeanPropertyMapper.class.getName();
    
    protected Class klass = null;
    /**
     * Holds the property mappers in descriptor order; the empty array stands until setup replaces
     * it whole.
     */
    protected PropertyMapper[] maps = new PropertyMapper[0];
    /**
     * Turned true only after maps is assigned, so a reader seeing true also sees the full array.
     */
    private volatile boolean ready = false;
    
    public BeanPropertyMapper(String name, Class klass) throws MapperException
    {
        super( name, null );
        
        this.klass = klass;
        setup();
    }
    
    BeanPropertyMapper(String name, Method method, Class klass) throws MapperException
    {
        super( name, method );
        
        this.klass = klass;
        // Properties of a nested bean are explored on first use, so a bean type that refers
        // back to itself can be mapped.
    }
    
    private void setup() throws MapperException
    {
        // explore the beaninfo, and for each property, decide if we should persist it or not.
        // ones that we should persist, add to maps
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
        ArrayList workingMaps = new ArrayList( descriptors.length );
        for (int i = 0; i < descriptors.length; i++)
        {
            Method readMethod = descriptors[i].getReadMethod();
            if (readMethod == null)
                continue;
            
            Class declaringClass = (Class)readMethod.getDeclaringClass();
            // Getters declared on Object, such as getClass, would otherwise add a class property
            // to every bean.
            if (declaringClass == Object.class)
                continue;
            
            PropertyMapper mapper = chooseMap( descriptors[i].getName(), readMethod );
            if (mapper == null)
                continue;
            
            workingMaps.add( mapper );
        }
        
        maps = (PropertyMapper[])workingMaps.toArray( new PropertyMapper[workingMaps.size()] );
        ready = true;
    }
    
    private PropertyMapper chooseMap(String name, Method readMethod) throws MapperException
    {
        final String METHOD_NAME = "chooseMap";
        
        if (logger.isLoggable( java.util.logging.Level.FINE ))
            logger.logp( java.util.logging.Level.FINE, CLASS_NAME, METHOD_NAME, "chooseMap(" + name + ", " + readMethod + ")" );
        
        Class propertyClass = readMethod.getReturnType();
        
        return chooseMap( name, readMethod, propertyClass );
    }
    
    private PropertyMapper chooseMap(String name, Method readMethod, Class propertyClass) throws MapperException
    {
        // The item mapper is made with the name "element" and no getter, since ArrayPropertyMapper
        // passes it each item directly; an int[] property thus becomes a run of element children.
        if (propertyClass.isArray())
            return new ArrayPropertyMapper( name, readMethod, chooseMap( "element", null, propertyClass.getComponentType() ) );
        
        if (propertyClass == String.class)
            return new StringPropertyMapper( name, readMethod );
        else if ((propertyClass == Integer.TYPE) || (propertyClass == Integer.class) )
            return new IntegerPropertyMapper( name, readMethod );
        else if ((propertyClass == Boolean.TYPE) || (propertyClass == Boolean.class))
            return new BooleanPropertyMapper( name, readMethod );
        else if (propertyClass == Date.class)
            return new DatePropertyMapper( name, readMethod );
        else if (propertyClass == BigDecimal.class)
            return new BigDecimalPropertyMapper( name, readMethod );
        else if (Map.class.isAssignableFrom( propertyClass ))
            return new MapPropertyMapper( name, readMethod );
        else
            return new BeanPropertyMapper( name, readMethod, propertyClass );
    }
    
    public Element mapProperty(Object o) throws MapperException
    {
        // A top-level mapper has no getter to read a value with, so it can only be used through
        // mapObject or mapBean.
        if (m == null)
            throw new MapperException( "Can't call map without a method" );
        
        return super.mapProperty( o );
    }
    
    public Element mapObject(Object o) throws MapperException
    {
        if (o == null)
            return null;
        
        if (!ready)
            setup();
        
        Element el = new Element( name );
        for (int i = 0; i < maps.length; i++)
        {
            Element child = maps[i].mapProperty( o );
            // A null child means the property was null or, for a map, empty; the property is then
            // left out of the element.
            if (child == null)
                continue;
            
            el.addContent( child );
        }
        return el;
    }
    
    public Element mapBean(Object b) throws MapperException
    {
        // Gives the same result as mapObject, including null for a null bean.
        Element results = mapObject( b );
        if (results == null)
            return null;
        
        return results;
    }
}
