package com.alvilin.core.xml.catalog;

/**
 * Raised when the XML catalogs cannot be set up or read.
 */
public class XMLCatalogException extends Exception
{
    private static final long serialVersionUID = 1L;

    public XMLCatalogException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
