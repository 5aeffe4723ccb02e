/*
 * Holds the persisted settings of a variable owned by a TWProcess (name, class reference, array
 * and default flags, default value, namespace, sequence) and exposes them through typed setters
 * and a generic name-keyed property API. Every setter goes through firePropertyChange, which
 * records the property name in changedProperties when the value really differs. isPropertyModified
 * reports those edits until clearLocalModificationState resets the set. The class reference is the
 * only outward link: it is listed as a dependency and rewritten when references are remapped. With
 * no ID or type of its own, the variable takes its parent's versioning context when it has none.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * A private variable of a service.
 */
public class TWProcessVariable extends TWProcessLocalVariable implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    /**
     * Built lazily by getPropertyValidator; being transient, it is null again after
     * deserialization and is rebuilt on the next request.
     */
    protected transient StringPropertyValidator nameValidator;
    protected Reference<POType.TWClass> classId;
    /**
     * These two flags start as FALSE rather than null, so a fresh variable writes "false" into its
     * XML elements instead of leaving them empty.
     */
    protected Boolean isArrayOf = Boolean.FALSE;
    protected Boolean hasDefault = Boolean.FALSE;
    protected String defaultValue;
    protected String namespace;
    protected BigDecimal seq;
    protected TWProcess parent;
    /**
     * Names of the properties whose value changed since the last clear. It stays null until the
     * first real change or clear, and isPropertyModified treats null as nothing changed.
     */
    protected Set<String> changedProperties;

    public TWProcessVariable() {
    }

    public TWProcessVariable(TWProcess parent) {
        this.parent = parent;
    }

    public TWProcess getParent() {
        return parent;
    }

    public void setParent(TWProcess parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Without a parent this does nothing.
        if (parent != null) parent.removeProcessVariable(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The object's own context wins. The parent's context is used only when this one is null
        // and the parent is an AbstractPO, so a clone given an explicit context keeps it.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * Because this is null, getExternalDependencies called on this object itself would pass a null
     * source id to internalFindDependencies.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Reference<POType.TWClass> getClassId() {
        return this.classId;
    }

    public void setClassId(Reference<POType.TWClass> newValue) {
        Reference<POType.TWClass> oldValue = this.classId;
        this.classId = newValue;
        firePropertyChange("classId", oldValue, newValue);
    }

    public Boolean getIsArrayOf() {
        return this.isArrayOf;
    }

    public void setIsArrayOf(Boolean newValue) {
        Boolean oldValue = this.isArrayOf;
        this.isArrayOf = newValue;
        firePropertyChange("isArrayOf", oldValue, newValue);
    }

    public Boolean getHasDefault() {
        return this.hasDefault;
    }

    public void setHasDefault(Boolean newValue) {
        Boolean oldValue = this.hasDefault;
        this.hasDefault = newValue;
        firePropertyChange("hasDefault", oldValue, newValue);
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String newValue) {
        String oldValue = this.defaultValue;
        this.defaultValue = newValue;
        firePropertyChange("defaultValue", oldValue, newValue);
    }

    public String getNamespace() {
        return this.namespace;
    }

    public void setNamespace(String newValue) {
        String oldValue = this.namespace;
        this.namespace = newValue;
        firePropertyChange("namespace", oldValue, newValue);
    }

    public BigDecimal getSeq() {
        return this.seq;
    }

    public void setSeq(BigDecimal newValue) {
        BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // A null property name throws NullPointerException here, as it does in getPropertyValue
        // and setPropertyValue.
        if (propertyName.equals("name")) {
            if (nameValidator == null) {
                // Created once and tied to this object and the property name, so later calls
                // return the same instance.
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection the superclass returns, so that collection must be mutable;
        // inherited names come first.
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("classId");
        result.add("isArrayOf");
        result.add("hasDefault");
        result.add("defaultValue");
        result.add("namespace");
        result.add("seq");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("classId")) return this.classId;
        if (propertyName.equals("isArrayOf")) return this.isArrayOf;
        if (propertyName.equals("hasDefault")) return this.hasDefault;
        if (propertyName.equals("defaultValue")) return this.defaultValue;
        if (propertyName.equals("namespace")) return this.namespace;
        if (propertyName.equals("seq")) return this.seq;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true once a known name is handled, and otherwise defers to the superclass. A value
     * of the wrong type throws ClassCastException; the classId cast checks only that the value is
     * a Reference.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("classId")) {
            setClassId((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        if (propertyName.equals("isArrayOf")) {
            setIsArrayOf((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("hasDefault")) {
            setHasDefault((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("defaultValue")) {
            setDefaultValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("namespace")) {
            setNamespace((String) propertyValue);
            return true;
        }
        if (propertyName.equals("seq")) {
            setSeq((BigDecimal) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Resets to an empty set rather than null; both mean that no property is modified.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is always notified, but only a real change is recorded. For example, null
        // to null stops at ==, and "a" to "a" stops at equals. "a" to null is recorded because
        // equals(null) is false, and null to "a" is recorded because oldValue is null.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The path is the caller's prefix plus "classId"; for example, location "x/" gives
        // "x/classId".
        if (classId != null) l.add(new PODependency(sourceId, location + "classId", classId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The lookup depends on Reference equality. setClassId fires a change, so the remapped
        // variable shows classId as modified. rc is true if this object or the superclass changed
        // anything.
        if (classId != null && dependencyUpdates.containsKey(classId)) {
            setClassId(POType.TWClass.cast(dependencyUpdates.get(classId)));
            rc = true;
        }
        return rc;
    }

    /**
     * This object's elements are written before the superclass's. Null fields give empty elements,
     * and classId is written through Reference.toExternalString.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("classId", classId));
        root.addContent(createElementWithContent("isArrayOf", isArrayOf));
        root.addContent(createElementWithContent("hasDefault", hasDefault));
        root.addContent(createElementWithContent("defaultValue", defaultValue));
        root.addContent(createElementWithContent("namespace", namespace));
        root.addContent(createElementWithContent("seq", seq));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        TWProcessVariable cloning = new TWProcessVariable();
        // The context is copied explicitly because the clone has no parent to take it from.
        cloning.setVersioningContext(this.getVersioningContext());
        // Each setter fires a change on the clone, so every property that differs from the clone's
        // starting value (null, or FALSE for the flags) is marked modified there.
        cloning.setName(this.name);
        cloning.setClassId(this.classId);
        cloning.setIsArrayOf(this.isArrayOf);
        cloning.setHasDefault(this.hasDefault);
        cloning.setDefaultValue(this.defaultValue);
        cloning.setNamespace(this.namespace);
        cloning.setSeq(this.seq);
        // The clone is marked new, so it is saved as a separate object rather than as the source.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
