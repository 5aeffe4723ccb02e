package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.TrackedFieldPropertyValidator;
import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * A searchable field: an alias name and the expression whose value is searched. The expression
 * is the field's child object.
 */
public abstract class BPDSearchableFieldImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected String name;
    protected BPDExpression expression;
    protected transient TrackedFieldPropertyValidator nameValidator;

    BPDSearchableFieldImplAG(BPDObjectIdImpl id)
    {
        super(id);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        String oldValue = name;
        name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public BPDExpression getValueExpression()
    {
        return expression;
    }

    protected abstract BPDVisitorHost createForRestoreExpression(Element childElement) throws BpmnException;

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if ("name".equals(propertyName))
        {
            if (nameValidator == null)
            {
                nameValidator = new TrackedFieldPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("name".equals(propertyName)) return getName();
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("name".equals(propertyName))
        {
            setName((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (name != null)
            element.addContent(new Element("name").setText(name));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        if (element.getChild("name") != null)
            name = XMLHelper.stringFromXML(element.getChild("name"));
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        if (getValueExpression() instanceof BPDBeanPropertiesImpl)
            ((BPDBeanPropertiesImpl) getValueExpression()).accept("valueExpression", visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        Element child = element.getChild("valueExpression");
        if (child != null)
            ((BPDBeanPropertiesImpl) createForRestoreExpression(child)).accept(child, visitor);
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDSearchableFieldImplAG clone = (BPDSearchableFieldImplAG) super.clone();
        clone.nameValidator = null;
        if (expression instanceof BPDExpressionImpl)
        {
            BPDExpressionImpl expressionClone = (BPDExpressionImpl) ((BPDExpressionImpl) expression).clone();
            expressionClone.setParent((BPDSearchableFieldImpl) clone);
            clone.expression = expressionClone;
        }
        return clone;
    }
}
