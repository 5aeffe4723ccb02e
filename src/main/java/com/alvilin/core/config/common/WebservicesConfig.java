/*
 * Reads the base-url and extention attributes of the webservices element. Each getter returns null
 * when its attribute or the section is missing.
 */
package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** Where the published web services are served. */
public class WebservicesConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public WebservicesConfig(Element element)
    {
        super(element);
    }

    public String getBaseUrl()
    {
        return attribute("base-url");
    }

    public String getExtention()
    {
        return attribute("extention");
    }
}
