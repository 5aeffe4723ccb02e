package com.alvilin.core.config;

import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * Base of the configuration objects: each one reads its values from one element of the settings
 * file (see {@link TWConfiguration}); a value is an attribute, a nested object a child element.
 */
public abstract class ConfigElement implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected final Element element;

    protected ConfigElement(Element element)
    {
        this.element = element == null ? new Element("empty") : element;
    }

    /** The attribute's text, or null when the settings do not give it. */
    protected String attribute(String name)
    {
        return element.getAttributeValue(name);
    }

    protected Element child(String name)
    {
        return element.getChild(name);
    }

    @SuppressWarnings("unchecked")
    protected List<Element> children(String name)
    {
        return element.getChildren(name);
    }
}
