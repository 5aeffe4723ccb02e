package com.alvilin.core.xml.schema.mapping;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * A type definition or an element declaration of a schema, with its fields.
 */
public interface SchemaType extends SchemaComponent
{
    boolean isTypeDecl();

    boolean isElementDecl();

    boolean isGlobal();

    QName getName();

    /** For an element declaration of a named type: that type. */
    SchemaType getRefType();

    List<SchemaField> getElementFields();

    List<SchemaField> getAttributeFields();
}
