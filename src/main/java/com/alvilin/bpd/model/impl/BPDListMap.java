/*
 * Stores values keyed by BpmnObjectId while keeping insertion order: the map gives lookup by key
 * and the list gives ordered iteration. put and remove update both structures so they stay in
 * step. values, iterator and isEmpty read the list, while containsKey, get and entrySet read the
 * map.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDListMap implements Serializable
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDListMap.class.getName();
    private ArrayList listOfObjects = new ArrayList();
    private HashMap mapOfObjects = new HashMap();

    public Object remove( BpmnObjectId key )
    {
        final String METHOD_NAME = "remove";
        // The list is only touched when the key had a value, and only the first equal element is
        // removed.
        Object value = mapOfObjects.remove( key );
        if ( value != null ) listOfObjects.remove( value );
        if ( logger.isLoggable( Level.FINE ) ) logger.logp( Level.FINE,
            CLASS_NAME,
            METHOD_NAME,
            "remove(" + key + ") returning " + value );
        return value;
    }

     public boolean containsKey( BpmnObjectId key )
    {
        return mapOfObjects.containsKey( key );
    }

     public Object get( BpmnObjectId key )
    {
        return mapOfObjects.get( key );
    }

    /**
     * Replacing an existing key keeps its position. For keys a, b, c, putting a new value for b
     * puts it at index 1 instead of appending it.
     */
    public void put( BpmnObjectId key , Object value )
    {
        if ( containsKey( key ) )
        {
             Object oldValue = mapOfObjects.get( key );
             int i = listOfObjects.indexOf( oldValue );
             listOfObjects.set( i, value );
        }
        else
        {
             listOfObjects.add( value );
        }
        mapOfObjects.put( key , value );
    }

    /**
     * Returns the live list itself, so changes made through it are not reflected in the map.
     */
    public List values()
    {
        return listOfObjects;
    }

    public Iterator iterator()
    {
        return listOfObjects.iterator();
    }

    public Set entrySet()
    {
        return mapOfObjects.entrySet();
    }

    public boolean isEmpty()
    {
        return listOfObjects.isEmpty();
    }


}
