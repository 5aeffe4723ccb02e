package com.alvilin.utility;

import org.jdom.input.SAXBuilder;

/**
 * Gives the JDOM builders that parse XML text.
 */
public final class XMLBuilderFactory
{
    private XMLBuilderFactory()
    {
    }

    /** A new non-validating builder. */
    public static SAXBuilder getSAXBuilder()
    {
        return new SAXBuilder(false);
    }

    /** A new builder with JDOM's defaults. */
    public static SAXBuilder getDefaultSAXBuilder()
    {
        return new SAXBuilder();
    }
}
