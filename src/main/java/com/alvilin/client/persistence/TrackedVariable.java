/*
 * Holds a tracked variable's id, name and type as a child of a TrackingGroup, with change tracking
 * per property. Each setter passes through firePropertyChange, which records the property name
 * only when the value really differs, and clearLocalModificationState empties that record. Removal
 * comes from the parent group, and so does the versioning context when the object has none of its
 * own. Property access by name, XML output and cloning cover the same three properties, except
 * that a clone does not take the id.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * TrackedVariable: its stored properties and change tracking.
 */
public class TrackedVariable extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected ID<POType.TrackedVariable> trackedVariableId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String type;
    /**
     * Set by the constructor or by setParent; it is null for objects built without a parent,
     * including clones, until it is set.
     */
    protected TrackingGroup parent;
    protected Set<String> changedProperties;

    public TrackedVariable() {
    }

    public TrackedVariable(TrackingGroup parent) {
        this.parent = parent;
    }

    public TrackingGroup getParent() {
        return parent;
    }

    public void setParent(TrackingGroup parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Removal is handed to the parent group; without a parent nothing happens.
        if (parent != null) parent.removeTrackedVariable(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // Uses the parent's context only when this object has none and the parent is an
        // AbstractPO.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.TrackedVariable> getId() {
        return trackedVariableId;
    }

    /**
     * Same as setTrackedVariableId, so both paths fire a "trackedVariableId" change.
     */
    public void setId(ID<POType.TrackedVariable> newValue) {
        setTrackedVariableId(newValue);
    }

    public POType getPOType() {
        return POType.TrackedVariable;
    }

    public ID<POType.TrackedVariable> getTrackedVariableId() {
        return this.trackedVariableId;
    }

    public void setTrackedVariableId(ID<POType.TrackedVariable> newValue) {
        ID<POType.TrackedVariable> oldValue = this.trackedVariableId;
        this.trackedVariableId = newValue;
        firePropertyChange("trackedVariableId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String newValue) {
        String oldValue = this.type;
        this.type = newValue;
        firePropertyChange("type", oldValue, newValue);
    }

    /**
     * "name" gets a validator that is built on first request and then cached; every other property
     * is left to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("trackedVariableId");
        result.add("name");
        result.add("type");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("trackedVariableId")) return this.trackedVariableId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("type")) return this.type;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("trackedVariableId")) {
            // The cast is unchecked, so a value of the wrong type fails with ClassCastException
            // when the setter runs.
            setTrackedVariableId((ID<POType.TrackedVariable>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("type")) {
            setType((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Only a real change is recorded. Setting type from "int" to an equal "int" is not
        // recorded, while null to "int" is.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // Writes the id, name and type in that order, before the superclass content.
        root.addContent(createElementWithContent("trackedVariableId", trackedVariableId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("type", type));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy gets the context, name and type, but no id and no parent, and it is marked new;
        // a non-null name or type is recorded as changed on the copy.
        TrackedVariable cloning = new TrackedVariable();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setType(this.type);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
