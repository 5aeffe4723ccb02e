package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The settings of the process item components, one component element each. */
public class ProcessItemComponentsConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public ProcessItemComponentsConfig(Element element)
    {
        super(element);
    }

    /** The component of that name, or null when the settings have none. */
    public ProcessItemComponentConfig getComponentByName(String name)
    {
        for (Element e : children("component")) {
            if (name.equals(e.getAttributeValue("name"))) {
                return new ProcessItemComponentConfig(e);
            }
        }
        return null;
    }
}
