/*
 * Holds the stored properties of a project-defaults record (an ID, a namespace, the isIidOptimized
 * flag and a name) and tracks which of them have really changed. Every setter stores the new value
 * and then calls firePropertyChange. That method notifies through the superclass and adds the
 * property name to changedProperties only when the old and new values differ;
 * clearLocalModificationState empties the set again. Name-based access (getPropertyNames,
 * getPropertyValue, setPropertyValue) and toXML cover the same four properties and pass every
 * other name to the superclass. clonePO builds a new copy marked as a new record, without the ID.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of ProjectDefaults: its stored properties and change tracking.
 */
public abstract class ProjectDefaultsAutoGen extends AbstractLibraryPO<POType.ProjectDefaults> implements Serializable, VersionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ProjectDefaults> projectDefaultsId;
    protected String namespace;
    /**
     * Starts as FALSE rather than null, but setIsIidOptimized still accepts and stores null.
     */
    protected Boolean isIidOptimized = Boolean.FALSE;
    protected String name;
    /**
     * Names of properties changed since creation or the last clearLocalModificationState; stays
     * null until the first real change. It is not transient, so it is serialized with the object.
     */
    protected Set<String> changedProperties;

    public ProjectDefaultsAutoGen() {
    }

    public ID<POType.ProjectDefaults> getId() {
        return projectDefaultsId;
    }

    public void setId(ID<POType.ProjectDefaults> newValue) {
        setProjectDefaultsId(newValue);
    }

    public POType getPOType() {
        return POType.ProjectDefaults;
    }

    public void setProjectDefaultsId(ID<POType.ProjectDefaults> newValue) {
        ID<POType.ProjectDefaults> oldValue = this.projectDefaultsId;
        this.projectDefaultsId = newValue;
        firePropertyChange("projectDefaultsId", oldValue, newValue);
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String newValue) {
        String oldValue = this.namespace;
        this.namespace = newValue;
        firePropertyChange("namespace", oldValue, newValue);
    }

    public Boolean getIsIidOptimized() {
        return this.isIidOptimized;
    }

    public void setIsIidOptimized(Boolean newValue) {
        Boolean oldValue = this.isIidOptimized;
        this.isIidOptimized = newValue;
        firePropertyChange("isIidOptimized", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass is given the name first, and then this class's own field is updated;
        // getName reads only this field.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("projectDefaultsId");
        result.add("namespace");
        result.add("isIidOptimized");
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("projectDefaultsId")) return this.projectDefaultsId;
        if (propertyName.equals("namespace")) return this.namespace;
        if (propertyName.equals("isIidOptimized")) return this.isIidOptimized;
        if (propertyName.equals("name")) return this.name;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("projectDefaultsId")) {
            // Routing through the setters means a name-based write is change-tracked exactly like
            // a direct call. A value of the wrong class fails here with ClassCastException, though
            // the generic part of the ID type is not checked at runtime.
            setProjectDefaultsId((ID<POType.ProjectDefaults>) propertyValue);
            return true;
        }
        if (propertyName.equals("namespace")) {
            setNamespace((String) propertyValue);
            return true;
        }
        if (propertyName.equals("isIidOptimized")) {
            setIsIidOptimized((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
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
        // Equal values are not recorded, so setting "a" over "a", or null over null, leaves the
        // set untouched, while null to "a" marks the name. Listeners in the superclass are still
        // called either way.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        // Returns false for every property until a change is recorded, including after a clear.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("projectDefaultsId", projectDefaultsId));
        root.addContent(createElementWithContent("namespace", namespace));
        root.addContent(createElementWithContent("isIidOptimized", isIidOptimized));
        root.addContent(createElementWithContent("name", name));
        // This class's elements come first, followed by whatever the superclass appends.
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        ProjectDefaults cloning = new ProjectDefaults();
        // The ID is not copied, so the clone has none of its own until one is assigned. The values
        // go through the clone's setters rather than being copied field by field.
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setNamespace(this.namespace);
        cloning.setIsIidOptimized(this.isIidOptimized);
        cloning.setName(this.name);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
