package com.alvilin.core.xml.schema.mapping;

/**
 * A field with a type of its own.
 */
public interface SchemaProperty extends SchemaField, SchemaComponent
{
    SchemaType getType();
}
