package com.alvilin.core.xml.schema.mapping;

import org.apache.xerces.xs.XSTypeDefinition;

/**
 * Helpers of the schema type system.
 */
public final class SchemaUtils
{
    public static final String XML_SCHEMA_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    private SchemaUtils()
    {
    }

    /** True for the types XML Schema itself defines (anyType, string, int...). */
    public static boolean isXSDefinedType(XSTypeDefinition type)
    {
        return type != null && XML_SCHEMA_NAMESPACE.equals(type.getNamespace());
    }
}
