package com.alvilin.core.xml.schema.mapping.impl;

import javax.xml.namespace.QName;

import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSTypeDefinition;

/**
 * A schema component backed by a Xerces declaration: a type definition, an element declaration
 * or an attribute declaration. A global one is named after the declaration.
 */
public class SchemaDeclImpl
{
    private XSObject component;
    private boolean local;
    private QName name;

    public SchemaDeclImpl()
    {
    }

    public SchemaDeclImpl(XSObject component, boolean local)
    {
        this.component = component;
        this.local = local;
        if (!local && component.getName() != null) {
            this.name = new QName(component.getNamespace(), component.getName());
        }
    }

    public XSObject getComponent()
    {
        return component;
    }

    public QName getName()
    {
        return name;
    }

    public void setName(QName name)
    {
        this.name = name;
    }

    public boolean isLocal()
    {
        return local;
    }

    public boolean isGlobal()
    {
        return !local;
    }

    public boolean isElementDecl()
    {
        return component instanceof XSElementDeclaration;
    }

    public boolean isTypeDecl()
    {
        return component instanceof XSTypeDefinition;
    }

    /** The type definition itself, or the type of the element or attribute declared. */
    public XSTypeDefinition getTypeDecl()
    {
        if (component instanceof XSTypeDefinition) {
            return (XSTypeDefinition) component;
        }
        if (component instanceof XSElementDeclaration) {
            return ((XSElementDeclaration) component).getTypeDefinition();
        }
        if (component instanceof XSAttributeDeclaration) {
            return ((XSAttributeDeclaration) component).getTypeDefinition();
        }
        return null;
    }

    public boolean isComplexType()
    {
        return getTypeDecl() instanceof XSComplexTypeDefinition;
    }

    /** True for an element or attribute declared with an anonymous type of its own. */
    public boolean isElementAnonymousType()
    {
        return !isTypeDecl() && getTypeDecl() != null && getTypeDecl().getAnonymous();
    }
}
