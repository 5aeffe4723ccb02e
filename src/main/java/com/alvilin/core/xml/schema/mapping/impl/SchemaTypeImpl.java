/*
 * Models one schema type or element declaration on top of the SchemaDeclImpl base, adding a
 * referenced type and separate element and attribute field lists, and derives the base type name
 * from the Xerces type definition.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaType;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSTypeDefinition;

public class SchemaTypeImpl extends SchemaDeclImpl
                            implements SchemaType
{
  /**
   * Set only through setRefType; toString prints it only for element declarations.
   */
  private SchemaTypeImpl refType;
  private List<SchemaField> elementFields;
  private List<SchemaField> attributeFields;

  public SchemaTypeImpl()
  {
  }
  
  public SchemaTypeImpl(XSObject decl, boolean local)
  {
    super(decl, local);
  }
  
  // Override return type to SchemaTypeImpl
  public SchemaTypeImpl getRefType()
  {
    return refType;
  }

  public void setRefType(SchemaTypeImpl type)
  {
    this.refType = type;   
  }

  public QName getBaseTypeName()
  {
    // Returns null when there is no type definition or it has no base type; otherwise builds a
    // QName from the base's namespace and local name.
    XSTypeDefinition xsType = getTypeDecl();
    if (xsType != null)
    {
      XSTypeDefinition xsBaseType = xsType.getBaseType();
      if (xsBaseType != null)
      {
        return new QName(xsBaseType.getNamespace(), xsBaseType.getName());
      }
    }
    
    return null;
  }
  
  public void setElementFields(List<SchemaField> fields)
  {
    // Stores the caller's list itself, not a copy, so later changes to that list show through
    // getElementFields.
    elementFields = fields;
  }
  
  public List<SchemaField> getElementFields()
  {
    return elementFields;
  }

  public void setAttributeFields(List<SchemaField> fields)
  {
    attributeFields = fields;
  }

  public List<SchemaField> getAttributeFields()
  {
    return attributeFields;
  }


  public int getElementFieldCount()
  {
    // A list never set, or set to null, counts as zero fields.
    return elementFields != null ? elementFields.size() : 0;
  }

  public int getAttributeFieldCount()
  {
    return attributeFields != null ? attributeFields.size() : 0;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(500);
    sb.append("SchemaType");
    sb.append("[");
    sb.append("name=").append(getName()).append(", ");
    if (isElementDecl())
    {
      // Appends the referenced type's own toString, so its name and declaration are nested in this
      // one's text.
      sb.append("refType=").append(getRefType()).append(", ");
    }
    sb.append("decl=").append(getComponent()).append(", ");
    sb.append("]");

    return sb.toString();     
  }  
}
