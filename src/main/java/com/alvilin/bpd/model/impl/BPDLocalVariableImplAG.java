/*
 * Holds the data of a variable in fields whose setters fire property changes. It exposes the same
 * fields by property name for generic editors, and reads and writes them as XML child elements.
 * Each property except classId has a validator bound to this object and that property's name. The
 * class reference also takes part in dependency tracking: it is reported as a dependency, and it
 * is swapped when references are remapped.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.validators.BPDLocalVariableNameValidator;
import com.alvilin.bpd.model.impl.validators.BPDVariableHasDefaultValidator;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Properties of a pool variable: name, description, class, list flag, default value and
 * visibility in search. Validators are made on first request.
 */
public abstract class BPDLocalVariableImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected String name;
    protected String description;
    protected Reference<POType.TWClass> classId;
    /**
     * The flags start as FALSE, not null, so a new variable writes all three to XML; only a setter
     * or XML reading can make them null.
     */
    protected Boolean arrayOf = Boolean.FALSE;
    protected Boolean hasDefault = Boolean.FALSE;
    protected String defaultValue;
    protected Boolean visibleInSearch = Boolean.FALSE;

    /**
     * Transient, so serialization drops them; getPropertyValidator builds each one again when it
     * is next requested.
     */
    protected transient BPDLocalVariableNameValidator nameValidator;
    protected transient StringPropertyValidator descriptionValidator;
    protected transient BooleanPropertyValidator arrayOfValidator;
    protected transient BPDVariableHasDefaultValidator hasDefaultValidator;
    protected transient StringPropertyValidator defaultValueValidator;
    protected transient BooleanPropertyValidator visibleInSearchValidator;

    BPDLocalVariableImplAG(BPDObjectIdImpl id)
    {
        super(id);
    }

    public String getName() { return name; }
    public String getDescription() { return description; }
    public Reference<POType.TWClass> getClassId() { return classId; }
    public Boolean getArrayOf() { return arrayOf; }
    public Boolean getHasDefault() { return hasDefault; }
    public String getDefaultValue() { return defaultValue; }
    public Boolean getVisibleInSearch() { return visibleInSearch; }

    public void setName(String newValue)
    {
        String oldValue = name;
        name = newValue;
        // Every setter here keeps the same order: read the old value, assign, then fire the change
        // under the property's name.
        firePropertyChange("name", oldValue, newValue);
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;
        description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public void setClassId(Reference<POType.TWClass> newValue)
    {
        Reference<POType.TWClass> oldValue = classId;
        classId = newValue;
        firePropertyChange("classId", oldValue, newValue);
    }

    public void setArrayOf(Boolean newValue)
    {
        Boolean oldValue = arrayOf;
        arrayOf = newValue;
        firePropertyChange("arrayOf", oldValue, newValue);
    }

    public void setHasDefault(Boolean newValue)
    {
        Boolean oldValue = hasDefault;
        hasDefault = newValue;
        firePropertyChange("hasDefault", oldValue, newValue);
    }

    public void setDefaultValue(String newValue)
    {
        String oldValue = defaultValue;
        defaultValue = newValue;
        firePropertyChange("defaultValue", oldValue, newValue);
    }

    public void setVisibleInSearch(Boolean newValue)
    {
        Boolean oldValue = visibleInSearch;
        visibleInSearch = newValue;
        firePropertyChange("visibleInSearch", oldValue, newValue);
    }

    /**
     * Ties a new validator to this object and the property it checks. The generic return lets each
     * caller store the result in its own typed field.
     */
    private <V extends AbstractPropertyValidator> V bind(V validator, String propertyName)
    {
        validator.setPropertyName(propertyName);
        validator.setModelObject(this);
        return validator;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        // Each branch returns the cached validator, or creates, binds and caches one. classId has
        // no branch and falls through to the superclass.
        if ("name".equals(propertyName))
            return nameValidator != null ? nameValidator : (nameValidator = bind(new BPDLocalVariableNameValidator(), propertyName));
        if ("description".equals(propertyName))
            return descriptionValidator != null ? descriptionValidator : (descriptionValidator = bind(new StringPropertyValidator(), propertyName));
        if ("arrayOf".equals(propertyName))
            return arrayOfValidator != null ? arrayOfValidator : (arrayOfValidator = bind(new BooleanPropertyValidator(), propertyName));
        if ("hasDefault".equals(propertyName))
            return hasDefaultValidator != null ? hasDefaultValidator : (hasDefaultValidator = bind(new BPDVariableHasDefaultValidator(), propertyName));
        if ("defaultValue".equals(propertyName))
            return defaultValueValidator != null ? defaultValueValidator : (defaultValueValidator = bind(new StringPropertyValidator(), propertyName));
        if ("visibleInSearch".equals(propertyName))
            return visibleInSearchValidator != null ? visibleInSearchValidator : (visibleInSearchValidator = bind(new BooleanPropertyValidator(), propertyName));
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("description");
        result.add("classId");
        result.add("arrayOf");
        result.add("hasDefault");
        result.add("defaultValue");
        result.add("visibleInSearch");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("name".equals(propertyName)) return getName();
        if ("description".equals(propertyName)) return getDescription();
        if ("classId".equals(propertyName)) return getClassId();
        if ("arrayOf".equals(propertyName)) return getArrayOf();
        if ("hasDefault".equals(propertyName)) return getHasDefault();
        if ("defaultValue".equals(propertyName)) return getDefaultValue();
        if ("visibleInSearch".equals(propertyName)) return getVisibleInSearch();
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Each value is cast to its property's type, so a value of the wrong type throws
        // ClassCastException. The classId cast is unchecked, so its type argument is not verified.
        if ("name".equals(propertyName)) setName((String) propertyValue);
        else if ("description".equals(propertyName)) setDescription((String) propertyValue);
        else if ("classId".equals(propertyName)) setClassId((Reference<POType.TWClass>) propertyValue);
        else if ("arrayOf".equals(propertyName)) setArrayOf((Boolean) propertyValue);
        else if ("hasDefault".equals(propertyName)) setHasDefault((Boolean) propertyValue);
        else if ("defaultValue".equals(propertyName)) setDefaultValue((String) propertyValue);
        else if ("visibleInSearch".equals(propertyName)) setVisibleInSearch((Boolean) propertyValue);
        else return super.setPropertyValue(propertyName, propertyValue);
        // Reached only when one of the seven names matched; any other name returns the
        // superclass's answer instead.
        return true;
    }

    private static void add(Element element, String name, Object value)
    {
        // A null value writes nothing. A Reference is written in its external string form and
        // anything else through toString, so Boolean.TRUE becomes "true".
        if (value != null)
            element.addContent(new Element(name).setText(value instanceof Reference ? Reference.toExternalString((Reference) value) : value.toString()));
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        add(element, "name", name);
        add(element, "description", description);
        add(element, "classId", classId);
        add(element, "arrayOf", arrayOf);
        add(element, "hasDefault", hasDefault);
        add(element, "defaultValue", defaultValue);
        add(element, "visibleInSearch", visibleInSearch);
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        // A missing child keeps the current value, so an element without arrayOf leaves a new
        // object's FALSE in place.
        if (element.getChild("name") != null) name = XMLHelper.stringFromXML(element.getChild("name"));
        if (element.getChild("description") != null) description = XMLHelper.stringFromXML(element.getChild("description"));
        if (element.getChild("classId") != null) classId = XMLHelper.referenceFromXML(POType.TWClass, element.getChild("classId"));
        if (element.getChild("arrayOf") != null) arrayOf = XMLHelper.BooleanFromXML(element.getChild("arrayOf"));
        if (element.getChild("hasDefault") != null) hasDefault = XMLHelper.BooleanFromXML(element.getChild("hasDefault"));
        if (element.getChild("defaultValue") != null) defaultValue = XMLHelper.stringFromXML(element.getChild("defaultValue"));
        // visibleInSearch is read through a protected method, so a subclass can override how it is
        // read.
        visibleInSearchFromXML(element);
    }

    protected void visibleInSearchFromXML(Element element) throws BpmnException
    {
        if (element.getChild("visibleInSearch") != null)
            visibleInSearch = XMLHelper.BooleanFromXML(element.getChild("visibleInSearch"));
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // The location is joined directly with "classId", so the caller supplies any separator;
        // for example, "var1." gives "var1.classId".
        if (classId != null)
            dependencies.add(new PODependency(sourceId, location + "classId", classId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Only a classId found as a key is replaced, through setClassId, so a change event fires.
        // True means a replacement was made, even if the mapped reference is equal to the old one.
        if (classId != null && dependencyUpdates.containsKey(classId))
        {
            setClassId((Reference<POType.TWClass>) dependencyUpdates.get(classId));
            return true;
        }
        return false;
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Clearing the cached validators keeps the copy from using validators bound to the
        // original object; the copy builds its own on request.
        BPDLocalVariableImplAG clone = (BPDLocalVariableImplAG) super.clone();
        clone.nameValidator = null;
        clone.descriptionValidator = null;
        clone.arrayOfValidator = null;
        clone.hasDefaultValidator = null;
        clone.defaultValueValidator = null;
        clone.visibleInSearchValidator = null;
        return clone;
    }
}
