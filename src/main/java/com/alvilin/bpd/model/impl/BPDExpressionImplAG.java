/*
 * Adds one expression string to the inherited bean properties. The string can be reached through
 * the typed getter and setter, through the generic property name "expression", and through an
 * "expression" XML child. Changes made through the setter fire a property-change event. Reading
 * from XML assigns the field directly, so it fires none.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * The expression text, with its XML form and access by property name.
 */
public abstract class BPDExpressionImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected String expression;

    BPDExpressionImplAG(BPDObjectIdImpl id)
    {
        super(id);
    }

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String expression)
    {
        // The old value is taken before the assignment so listeners get both values, and the event
        // fires only after the field already holds the new one.
        String oldValue = getExpression();
        this.expression = expression;
        firePropertyChange("expression", oldValue, expression);
    }

    public Collection<String> getPropertyNames()
    {
        // "expression" is appended to whatever collection the superclass returns, so it follows
        // the inherited names.
        Collection<String> result = super.getPropertyNames();
        result.add("expression");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("expression".equals(propertyName)) return getExpression();
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("expression".equals(propertyName))
        {
            // A value that is not a String throws ClassCastException; null is accepted and clears
            // the expression.
            setExpression((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        // A null expression writes no child. propertiesFromXML then leaves the field untouched, so
        // null comes back as whatever the object held before.
        if (expression != null)
        {
            Element child = new Element("expression");
            XMLHelper.toXML(child, expression);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("expression") != null)
            expression = XMLHelper.stringFromXML(element.getChild("expression"));
    }
}
