/*
 * Describes one tracked field of a pool: a name checked by the tracked-field validator, an Integer
 * type, and an expression that is its only child object. The expression is made on the first
 * getExpression call with a new id from the factory, or rebuilt from the "expression" element when
 * restoring, so walking a field always visits an expression. The type is part of the property map
 * and XML; cloning copies the expression and points it at the copy.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * A tracked field of a pool: a name, a value type and the expression whose value is tracked.
 */
public class BPDTrackedFieldImpl extends BPDObjectImplAG implements BPDTrackedField, Serializable
{
    private static final long serialVersionUID = 1L;

    public static final Integer STRING_TYPE = Integer.valueOf(1);
    public static final Integer NUMBER_TYPE = Integer.valueOf(2);
    public static final Integer DATETIME_TYPE = Integer.valueOf(3);

    BPDPoolImpl pool;
    /**
     * New fields start as STRING_TYPE; setType accepts null, and then no type element is written.
     */
    private Integer type = STRING_TYPE;
    private BPDExpressionImpl expression;

    BPDTrackedFieldImpl(BPDObjectIdImpl id, BPDPoolImpl pool)
    {
        super(id);
        this.pool = pool;
    }

    public String getElementName()
    {
        return "trackedField";
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return pool == null ? null : pool.getDiagram();
    }

    public BPDPoolImpl getPool()
    {
        return pool;
    }

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer newValue)
    {
        Integer oldValue = type;
        type = newValue;
        firePropertyChange("type", oldValue, newValue);
    }

    public BPDExpressionImpl getExpression()
    {
        // Created lazily so callers such as createTrackedField can set its text at once; only the
        // first call takes a new id.
        if (expression == null)
            expression = new BPDExpressionImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        return expression;
    }

    public void remove() throws BpmnException
    {
        // Delegates to the owning pool, which drops this field from its list and fires the
        // removal.
        pool.remove(this);
    }

    protected AbstractPropertyValidator createNameValidator()
    {
        return new TrackedFieldPropertyValidator();
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("type");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("type".equals(propertyName)) return getType();
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (type != null)
            element.addContent(new Element("type").setText(type.toString()));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("type") != null)
            type = XMLHelper.integerFromXML(element.getChild("type"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        getExpression().accept("expression", visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        Element child = element.getChild("expression");
        if (child != null)
        {
            // Replaces any expression getExpression already made, using the id obtained from the
            // element through getOrCreateObjectId.
            expression = new BPDExpressionImpl(getOrCreateObjectId(child), this);
            expression.accept(child, visitor);
        }
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDTrackedFieldImpl clone = (BPDTrackedFieldImpl) super.clone();
        if (expression != null)
        {
            // super.clone would share the expression, so a copy is made and pointed at the clone;
            // a field whose expression was never created keeps null in the copy.
            clone.expression = (BPDExpressionImpl) expression.clone();
            clone.expression.setParent(clone);
        }
        return clone;
    }
}
