/*
 * Rebuilds a map from an element holding entry children, each with key and value children, the
 * layout MapPropertyMapper writes.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

public class MapElementMapper extends ElementMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = MapElementMapper.class.getName();
    
    public MapElementMapper(String name, Method method)
    {
        super( name, method );
    }

    public Object unmapObject(Element e)
    {
        List children = e.getChildren();
        
        // Keys and values always come back as Strings, whatever types the original map held.
        HashMap map = new HashMap();
        Iterator it = children.iterator();
        while (it.hasNext())
        {
            Element entry = (Element)it.next();
            
            Element key = entry.getChild( "key" );
            // An entry lacking a key or a value child is skipped; the entry element's own name is
            // not checked.
            if (key == null)
                continue;
            
            Element value = entry.getChild( "value" );
            if (value == null)
                continue;
            
            // An empty value element gives "", so a null value written by MapPropertyMapper comes
            // back as an empty string; a repeated key keeps the last value.
            map.put( key.getText(), value.getText() );
        }
        
        return map;
    }
}
