package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** One Java class that script variables may hold, with the helper class that serves it. */
public class STSupportedObjectConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public STSupportedObjectConfig(Element element)
    {
        super(element);
    }

    public String getJavaClass()
    {
        return attribute("java-class");
    }

    public String getHelper()
    {
        return attribute("helper");
    }
}
