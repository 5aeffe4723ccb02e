package com.alvilin.bpd.model.runtime;

import org.jdom.Element;

/**
 * An object that writes itself as an element: createElement makes the element, propertiesToXML
 * fills it.
 */
public interface BPDToXML
{
    public Element createElement(String elementName);

    public void propertiesToXML(Element element);
}
