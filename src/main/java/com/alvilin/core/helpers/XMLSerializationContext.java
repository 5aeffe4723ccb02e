package com.alvilin.core.helpers;

import java.util.IdentityHashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * Remembers the objects already written in one serialization, so that a second occurrence is
 * written as a reference to the first. Objects are told apart by identity. The element of each
 * object gets the attribute tw-id; a reference carries the same value in tw-ref.
 */
public class XMLSerializationContext
{
    private final Map<Object, String> ids = new IdentityHashMap<Object, String>();

    public XMLSerializationContext()
    {
    }

    public boolean isRegistered(Object obj)
    {
        return ids.containsKey(obj);
    }

    /** The id under which the object was registered, or null. */
    public String getRef(Object obj)
    {
        return ids.get(obj);
    }

    public void register(Object obj, Element element)
    {
        String id = Integer.toString(ids.size() + 1);
        ids.put(obj, id);
        element.setAttribute("tw-id", id);
    }
}
