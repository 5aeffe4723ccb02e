/*
 * Stands for one element or attribute field found in the content model of a complex type. It holds
 * the Xerces declaration together with the minimum and maximum occurrences computed for it, and
 * its SchemaType is attached afterwards through setType.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import org.apache.xerces.xs.XSObject;

import com.alvilin.core.xml.schema.mapping.SchemaProperty;
import com.alvilin.core.xml.schema.mapping.SchemaType;

/**
 * An element or attribute field of a complex type, with the occurrences the content model gives it.
 */
public class SchemaPropertyImpl extends SchemaDeclImpl implements SchemaProperty
{
    private SchemaTypeImpl type;
    private final int minOccurs;
    private final int maxOccurs;

    /** maxOccurs -1 means unbounded. */
    public SchemaPropertyImpl(XSObject declaration, int minOccurs, int maxOccurs)
    {
        // The field is always built as local, so the superclass assigns no name and getName stays
        // null unless setName is called.
        super(declaration, true);
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
    }

    public String getLocalName()
    {
        // The name and namespace come from the declaration itself, not from getName.
        return getComponent().getName();
    }

    public String getNamespace()
    {
        return getComponent().getNamespace();
    }

    public SchemaType getType()
    {
        // Null until setType is called.
        return type;
    }

    public void setType(SchemaTypeImpl type)
    {
        this.type = type;
    }

    public int getMinOccurs()
    {
        return minOccurs;
    }

    public int getMaxOccurs()
    {
        return maxOccurs;
    }

    public String toString()
    {
        return "SchemaProperty[name=" + getLocalName() + ", type=" + (type == null ? null : type.getName()) + "]";
    }
}
