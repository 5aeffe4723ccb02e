package com.alvilin.core.xml.schema.imp;

import java.io.Serializable;

/**
 * A problem an XML schema import met and went on from.
 */
public class XSImportWarning implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String message;

    public XSImportWarning(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public String toString()
    {
        return message;
    }
}
