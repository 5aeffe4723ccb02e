package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** One OASIS catalog file and the base URI its relative entries resolve against. */
public class XmlCatalogConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public XmlCatalogConfig(Element element)
    {
        super(element);
    }

    public String getCatalogFile()
    {
        return attribute("catalog-file");
    }

    public String getBaseUri()
    {
        return attribute("base-uri");
    }
}
