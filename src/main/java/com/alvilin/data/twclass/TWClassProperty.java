/*
 * Describes one property of a class definition: the owning definition, fixed at construction, plus
 * the name, description, value class reference and list flag. Each setter records the old value,
 * assigns, and fires a property change through AnnotationData so listeners see both values.
 * Renaming also changes what getPropertyByName of the owning definition finds.
 */
package com.alvilin.data.twclass;

import com.alvilin.client.persistence.common.AnnotationData;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A property of a class: its name, the class of its values and whether it holds a list.
 */
public class TWClassProperty extends AnnotationData
{
    private static final long serialVersionUID = 1L;

    /**
     * Final, so a property never moves to another definition; addProperty of the definition passes
     * itself here.
     */
    private final TWClassDefinitionData definitionData;
    private String name;
    private String description;
    private Reference<POType.TWClass> classRef;
    private boolean arrayProperty;

    public TWClassProperty(TWClassDefinitionData definitionData, String name)
    {
        this.definitionData = definitionData;
        this.name = name;
    }

    /** The definition this property belongs to. */
    public TWClassDefinitionData getDefinitionData()
    {
        return definitionData;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        // Read before the assignment so the event carries the previous name.
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        String old = this.description;
        this.description = description;
        firePropertyChange("description", old, description);
    }

    public Reference<POType.TWClass> getClassRef()
    {
        return classRef;
    }

    public void setClassRef(Reference<POType.TWClass> classRef)
    {
        Reference<POType.TWClass> old = this.classRef;
        this.classRef = classRef;
        firePropertyChange("classRef", old, classRef);
    }

    public boolean isArrayProperty()
    {
        return arrayProperty;
    }

    public void setArrayProperty(boolean arrayProperty)
    {
        boolean old = this.arrayProperty;
        this.arrayProperty = arrayProperty;
        // The booleans are boxed because the change event carries objects.
        firePropertyChange("arrayProperty", Boolean.valueOf(old), Boolean.valueOf(arrayProperty));
    }
}
