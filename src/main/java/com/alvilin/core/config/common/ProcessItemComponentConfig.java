package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The settings of one process item component: named parameters. */
public class ProcessItemComponentConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public ProcessItemComponentConfig(Element element)
    {
        super(element);
    }

    public String getName()
    {
        return attribute("name");
    }

    /** The value of the parameter of that name, or null. */
    public String getParameterValue(String name)
    {
        for (Element e : children("parameter")) {
            if (name.equals(e.getAttributeValue("name"))) {
                return e.getAttributeValue("value");
            }
        }
        return null;
    }
}
