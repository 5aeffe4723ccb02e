package com.alvilin.core.xml.schema.mapping;

/**
 * A field of a complex type: an element or an attribute.
 */
public interface SchemaField extends SchemaComponent
{
}
