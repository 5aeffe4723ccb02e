package com.alvilin.data.twclass;

import java.util.ArrayList;
import java.util.List;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.AnnotationData;

/**
 * The definition of a class: its properties in order, the validator of a simple type, and the
 * class's annotations.
 */
public class TWClassDefinitionData extends AnnotationData
{
    private static final long serialVersionUID = 1L;

    private TWClass twClass;
    private final List<TWClassProperty> properties = new ArrayList<TWClassProperty>();
    private ValidatorData validator = new ValidatorData(null, null);

    public TWClassDefinitionData(TWClass twClass)
    {
        this.twClass = twClass;
    }

    /** The class this definition belongs to. */
    public TWClass getTWClass()
    {
        return twClass;
    }

    public void setTWClass(TWClass twClass)
    {
        this.twClass = twClass;
    }

    /** The properties, in order; the list is live. */
    public List<TWClassProperty> getProperties()
    {
        return properties;
    }

    /** The property of that name, or null. */
    public TWClassProperty getPropertyByName(String name)
    {
        for (TWClassProperty property : properties) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /** Appends a new property of that name and returns it. */
    public TWClassProperty addProperty(String name)
    {
        TWClassProperty property = new TWClassProperty(this, name);
        properties.add(property);
        fireObjectAdded(property);
        return property;
    }

    public void removeProperty(TWClassProperty property)
    {
        if (properties.remove(property)) {
            fireObjectRemoved(property);
        }
    }

    public ValidatorData getValidator()
    {
        return validator;
    }

    public void setValidator(ValidatorData validator)
    {
        ValidatorData old = this.validator;
        this.validator = validator;
        firePropertyChange("validator", old, validator);
    }
}
