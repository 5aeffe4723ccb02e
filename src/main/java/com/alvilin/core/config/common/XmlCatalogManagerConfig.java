/*
 * Reads the xml-catalog-manager element and exposes its xml-catalog children as XmlCatalogConfig
 * objects.
 */
package com.alvilin.core.config.common;

import java.util.List;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The XML catalogs that schemas and entities are resolved through. */
public class XmlCatalogManagerConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public XmlCatalogManagerConfig(Element element)
    {
        super(element);
    }

    public XmlCatalogConfig[] getXmlCatalogs()
    {
        List<Element> list = children("xml-catalog");
        // Builds a new array in document order on each call. It is empty, not null, when there are
        // no catalogs or no section.
        XmlCatalogConfig[] result = new XmlCatalogConfig[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new XmlCatalogConfig(list.get(i));
        }
        return result;
    }
}
