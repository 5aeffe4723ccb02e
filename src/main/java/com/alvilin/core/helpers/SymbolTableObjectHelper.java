package com.alvilin.core.helpers;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Serves one kind of Java value that the symbol table may hold.
 */
public interface SymbolTableObjectHelper
{
    void serializeToXML(Serializable obj, Element element, XMLSerializationContext context);

    String getTWClassName(Serializable obj);
}
