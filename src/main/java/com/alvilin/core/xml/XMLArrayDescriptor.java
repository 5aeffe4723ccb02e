package com.alvilin.core.xml;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * How a list maps to XML: the array type, the item element name and the item type. A list of a
 * type has the type's array type ("ArrayOfX") and is always wrapped; a list property takes its
 * names from its field descriptor.
 */
public class XMLArrayDescriptor implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final XMLTypeDescriptor itemTypeDescriptor;
    private final XMLFieldDescriptor itemFieldDescriptor;

    public XMLArrayDescriptor(XMLTypeDescriptor typeDescriptor)
    {
        this.itemTypeDescriptor = typeDescriptor;
        this.itemFieldDescriptor = null;
    }

    public XMLArrayDescriptor(XMLFieldDescriptor fieldDescriptor)
    {
        this.itemTypeDescriptor = fieldDescriptor.getTypeDescriptor();
        this.itemFieldDescriptor = fieldDescriptor;
    }

    public XMLTypeDescriptor getItemTypeDescriptor()
    {
        return itemTypeDescriptor;
    }

    /** The field the items belong to, or null for a list of a type. */
    public XMLFieldDescriptor getItemFieldDescriptor()
    {
        return itemFieldDescriptor;
    }

    /** The QName of the array type; null for an anonymous array type. */
    public QName getType()
    {
        return itemFieldDescriptor != null ? itemFieldDescriptor.getArrayType() : itemTypeDescriptor.getArrayType();
    }

    /** The QName of the items' type. */
    public QName getItemType()
    {
        return itemFieldDescriptor != null ? itemFieldDescriptor.getType() : itemTypeDescriptor.getType();
    }

    public String getItemName()
    {
        return itemFieldDescriptor != null ? itemFieldDescriptor.getArrayItemName() : itemTypeDescriptor.getArrayItemName();
    }

    public boolean isWrapArray()
    {
        return itemFieldDescriptor == null || itemFieldDescriptor.isWrapArray();
    }

    public boolean isAnonymous()
    {
        return itemFieldDescriptor != null && itemFieldDescriptor.isArrayTypeAnonymous();
    }

    public boolean isItemNillable()
    {
        return itemFieldDescriptor == null || itemFieldDescriptor.isNillable();
    }
}
