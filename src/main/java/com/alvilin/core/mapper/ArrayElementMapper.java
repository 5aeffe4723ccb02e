/*
 * Rebuilds a Java array from an element whose children each hold one item, passing every child to
 * the component mapper and storing its result at the matching index. Child element names are not
 * checked here.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

public class ArrayElementMapper extends ElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = ArrayElementMapper.class.getName();
    
    private ElementMapper componentMapper = null;
    private Class componentKlass = null;
    
    public ArrayElementMapper(String name, Method method, ElementMapper componentMapper, Class componentKlass)
    {
        super( name, method );

        this.componentMapper = componentMapper;
        this.componentKlass = componentKlass;
    }
    
    public Object unmapObject(Element e) throws MapperException
    {
        List children = e.getChildren();
        // The array is sized from the child count up front, so three children give a length-3
        // array and no children give an empty array rather than null.
        Object newArray = Array.newInstance( componentKlass, children.size() );

        int i = 0;
        Iterator it = children.iterator();
        while (it.hasNext())
        {
            Element child = (Element)it.next();
            // For a primitive component type such as int, Array.set unboxes the Integer the mapper
            // returns.
            Array.set(newArray, i++, componentMapper.unmapObject( child ) );
        }
        
        return newArray;
    }
}
