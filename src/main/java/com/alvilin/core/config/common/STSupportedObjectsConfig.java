/*
 * Reads the st-supported-objects element: its conversion-helper attribute and one
 * STSupportedObjectConfig for each supported-object child.
 */
package com.alvilin.core.config.common;

import java.util.List;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The Java classes that script variables may hold, and the helper that converts script values. */
public class STSupportedObjectsConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public STSupportedObjectsConfig(Element element)
    {
        super(element);
    }

    public String getConversionHelper()
    {
        return attribute("conversion-helper");
    }

    public STSupportedObjectConfig[] getSupportedObject()
    {
        List<Element> list = children("supported-object");
        // Builds a new array in document order on each call. With no supported-object children, or
        // no section at all, the array is empty rather than null.
        STSupportedObjectConfig[] result = new STSupportedObjectConfig[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new STSupportedObjectConfig(list.get(i));
        }
        return result;
    }
}
