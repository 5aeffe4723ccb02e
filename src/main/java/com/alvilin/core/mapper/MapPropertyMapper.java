/*
 * Writes a Map property as an element with one entry child per key, each holding key and value
 * children filled from toString.
 */
package com.alvilin.core.mapper;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

public class MapPropertyMapper extends PropertyMapper
{
    public final static String fileVersion = "#%#Id#%#";

    private static Logger logger = java.util.logging.Logger.getLogger( com.alvilin.logger.WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    private static final String CLASS_NAME = MapPropertyMapper.class.getName();
    
    public MapPropertyMapper(String name, Method method)
    {
        super( name, method );
    }
    
    public Element mapObject(Object propertyValue) throws MapperException
    {
        Map data = (Map)propertyValue;
        // An empty map yields null, so PropertyMapper.mapProperty leaves the property out and the
        // matching setter is not called when reading back.
        if (data.isEmpty())
            return null;
        
        Element el = new Element( name );
        Iterator it = data.keySet().iterator();
        // Entries are written in the map's own key iteration order.
        while (it.hasNext())
        {
            Element entryEl = new Element( "entry" );
            
            Element keyEl = new Element( "key" );
            Object key = it.next();
            keyEl.addContent( key.toString() );
            entryEl.addContent( keyEl);
            
            Element valueEl = new Element( "value" );
            Object value = data.get( key );
            // A null value still gets an empty value element, so the entry is kept rather than
            // skipped by MapElementMapper.
            if (value != null)
                valueEl.addContent( value.toString() );
            entryEl.addContent( valueEl );
            
            el.addContent( entryEl );
        }

        return el;
    }
}
