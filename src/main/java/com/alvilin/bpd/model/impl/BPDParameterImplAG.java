/*
 * Maps the seven parameter property names to their getters and setters, passing any other name to
 * the superclass. The fields are plain and the setters here fire no change event. The parameter
 * reaches its diagram only through the pool that owns it.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.util.Collection;

/**
 * Properties of a pool parameter, with access by property name. The getters and setters here
 * only keep the fields; BPDParameterImpl keeps the values in its PO.
 */
public abstract class BPDParameterImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected Boolean isInput;
    protected Boolean arrayOf;
    protected Reference<POType.TWClass> classId;
    protected String defaultValue;
    protected String description;
    protected Boolean hasDefault;
    protected String name;

    /**
     * Package-visible so the owning pool can point a cloned parameter at the cloned pool.
     */
    BPDPoolImpl pool;

    BPDParameterImplAG(BPDObjectIdImpl id, BPDPoolImpl pool)
    {
        super(id);
        this.pool = pool;
    }

    public BPDPoolImpl getParent()
    {
        return pool;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        // A parameter with no pool has no diagram, so this returns null instead of failing.
        return pool == null ? null : pool.getDiagram();
    }

    public String getElementName()
    {
        return "parameter";
    }

    public Boolean getIsInput() { return isInput; }
    public Boolean getArrayOf() { return arrayOf; }
    public Reference<POType.TWClass> getClassId() { return classId; }
    public String getDefaultValue() { return defaultValue; }
    public String getDescription() { return description; }
    public Boolean getHasDefault() { return hasDefault; }
    public String getName() { return name; }

    public void setIsInput(Boolean value) { isInput = value; }
    public void setArrayOf(Boolean value) { arrayOf = value; }
    public void setClassId(Reference<POType.TWClass> value) { classId = value; }
    public void setDefaultValue(String value) { defaultValue = value; }
    public void setDescription(String value) { description = value; }
    public void setHasDefault(Boolean value) { hasDefault = value; }
    public void setName(String value) { name = value; }

    public Collection<String> getPropertyNames()
    {
        // Starts from the superclass list and appends the seven names in field order.
        Collection<String> result = super.getPropertyNames();
        result.add("isInput");
        result.add("arrayOf");
        result.add("classId");
        result.add("defaultValue");
        result.add("description");
        result.add("hasDefault");
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("isInput".equals(propertyName)) return getIsInput();
        if ("arrayOf".equals(propertyName)) return getArrayOf();
        if ("classId".equals(propertyName)) return getClassId();
        if ("defaultValue".equals(propertyName)) return getDefaultValue();
        if ("description".equals(propertyName)) return getDescription();
        if ("hasDefault".equals(propertyName)) return getHasDefault();
        if ("name".equals(propertyName)) return getName();
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name is one of the seven handled here; otherwise the superclass
     * decides. Each value is cast to the property's type, so a value of the wrong type throws
     * ClassCastException while null is stored as is: setPropertyValue("hasDefault", "yes") throws,
     * and setPropertyValue("hasDefault", null) clears the field.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("isInput".equals(propertyName)) setIsInput((Boolean) propertyValue);
        else if ("arrayOf".equals(propertyName)) setArrayOf((Boolean) propertyValue);
        else if ("classId".equals(propertyName)) setClassId((Reference<POType.TWClass>) propertyValue);
        else if ("defaultValue".equals(propertyName)) setDefaultValue((String) propertyValue);
        else if ("description".equals(propertyName)) setDescription((String) propertyValue);
        else if ("hasDefault".equals(propertyName)) setHasDefault((Boolean) propertyValue);
        else if ("name".equals(propertyName)) setName((String) propertyValue);
        else return super.setPropertyValue(propertyName, propertyValue);
        // Reached only after one of the handled names was set.
        return true;
    }
}
