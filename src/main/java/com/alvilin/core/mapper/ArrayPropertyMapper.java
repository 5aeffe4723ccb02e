/*
 * Writes an array-valued property as one element named after the property, with one child per item
 * made by the component mapper.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.logging.Logger;

import org.jdom.Element;

public class ArrayPropertyMapper extends PropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = ArrayPropertyMapper.class.getName();
    
    private PropertyMapper componentMapper = null;
    
    public ArrayPropertyMapper(String name, Method method, PropertyMapper componentMapper)
    {
        super( name, method );
        
        this.componentMapper = componentMapper;
    }
    
    public Element mapObject(Object propertyValue) throws MapperException
    {
        Element el = new Element( name );
        
        // Array.get also reads arrays of primitives, boxing each item.
        int length = java.lang.reflect.Array.getLength( propertyValue );
        // An empty array still yields the element, just with no children.
        for (int i = 0; i < length; i++)
        {
            // Each item goes straight to mapObject, not through mapProperty's null check; when
            // BeanPropertyMapper builds this mapper, the component mapper is named "element", so
            // items come out as element children.
            Element child = componentMapper.mapObject( java.lang.reflect.Array.get( propertyValue, i ) );
            
            el.addContent( child );
        }

        return el;
    }
}
