/*
 * Gives a diagram object a name that can be read and set directly, by property name and through
 * XML, plus a validator for it. Setting the name reports the old and new value through
 * firePropertyChange, but restoring it from XML sets the field without that report. Each property
 * method handles "name" itself and passes every other property name to the superclass, so
 * subclasses chain their own properties the same way.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.BPDNamePropertyValidator;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;

import org.jdom.Element;

/**
 * Adds the name, with its validator, XML form and access by property name.
 */
public abstract class BPDObjectImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected String name;

    /**
     * Transient and built on first request, so it is null after deserialization or cloning until
     * getPropertyValidator asks for it again.
     */
    protected transient TWPropertyValidator nameValidator;

    BPDObjectImplAG(BPDObjectIdImpl id)
    {
        super(id);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String oldValue = getName();
        this.name = name;
        firePropertyChange("name", oldValue, name);
    }

    /**
     * Subclasses override this to check names by other rules; getPropertyValidator still sets the
     * property name and model object on whatever is returned.
     */
    protected AbstractPropertyValidator createNameValidator()
    {
        return new BPDNamePropertyValidator();
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if ("name".equals(propertyName))
        {
            if (nameValidator == null)
            {
                AbstractPropertyValidator validator = createNameValidator();
                validator.setPropertyName("name");
                validator.setModelObject(this);
                nameValidator = validator;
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
        // A null name writes no name element, and propertiesFromXML then leaves the name as it
        // was.
        if (name != null)
        {
            Element child = new Element("name");
            XMLHelper.toXML(child, name);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        Element child = element.getChild("name");
        if (child != null)
            name = XMLHelper.stringFromXML(child);
    }

    public Object clone() throws CloneNotSupportedException
    {
        BPDObjectImplAG clone = (BPDObjectImplAG) super.clone();
        // The shallow copy would otherwise share a validator whose model object is the original;
        // clearing it makes the clone build its own on demand.
        clone.nameValidator = null;
        return clone;
    }
}
