package com.alvilin.core.xml.schema.mapping;

/**
 * A part of a schema type system: a type, an element or a field.
 */
public interface SchemaComponent
{
}
