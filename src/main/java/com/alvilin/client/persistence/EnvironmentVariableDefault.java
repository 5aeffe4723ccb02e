/*
 * Holds one default value of an environment variable, keyed by an environment type ID, as a child
 * of an EnvironmentVariable. It has no ID or type of its own and borrows its parent's versioning
 * context when it has none. Setters go through firePropertyChange, which notifies the base class
 * and records really changed property names until clearLocalModificationState resets them. export
 * and overlay move the two fields to and from an export element, toXML writes them for the base
 * XML form, and clonePO copies them into a new record with no parent.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * EnvironmentVariableDefault: its stored properties and change tracking.
 */
public class EnvironmentVariableDefault extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected ID<POType.EnvironmentType> envTypeId;
    protected String value;
    /**
     * Back link set by the one-argument constructor or by setParent; when it is null, remove does
     * nothing.
     */
    protected EnvironmentVariable parent;
    protected Set<String> changedProperties;

    public EnvironmentVariableDefault() {
    }

    public EnvironmentVariableDefault(EnvironmentVariable parent) {
        this.parent = parent;
    }

    public EnvironmentVariable getParent() {
        return parent;
    }

    public void setParent(EnvironmentVariable parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Leaves the actual unlinking and any bookkeeping to the parent's removeDefaultValue.
        if (parent != null) parent.removeDefaultValue(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The object's own context wins. Only when that is null and the parent is a persistent
        // object is the parent's context used; otherwise null is returned.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public ID<POType.EnvironmentType> getEnvTypeId() {
        return this.envTypeId;
    }

    public void setEnvTypeId(ID<POType.EnvironmentType> newValue) {
        ID<POType.EnvironmentType> oldValue = this.envTypeId;
        this.envTypeId = newValue;
        firePropertyChange("envTypeId", oldValue, newValue);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String newValue) {
        String oldValue = this.value;
        this.value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        // Adds the two own property names to the base class's collection.
        Collection<String> result = super.getPropertyNames();
        result.add("envTypeId");
        result.add("value");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("envTypeId")) return this.envTypeId;
        if (propertyName.equals("value")) return this.value;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("envTypeId")) {
            // Unchecked cast: a value of another type throws ClassCastException before the field
            // changes. Names other than the two handled here go to the base class.
            setEnvTypeId((ID<POType.EnvironmentType>) propertyValue);
            return true;
        }
        if (propertyName.equals("value")) {
            setValue((String) propertyValue);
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
        // Applies the same change filter as the other objects: equal references or equal values
        // are not recorded, so setValue("a") on "a" leaves isPropertyModified("value") false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("envTypeId", envTypeId));
        root.addContent(createElementWithContent("value", value));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("envTypeId", this.envTypeId));
            element.addContent(ExportImportUtil.exportToElement("value", this.value));
        } catch (Exception e) {
            // Any failure, checked or not, is wrapped as ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each field is set only when its child element exists, so an element holding just
            // "value" updates the value and keeps the current envTypeId.
            if (ExportImportUtil.getChildElement(element, "envTypeId") != null) setEnvTypeId(ExportImportUtil.getID(POType.EnvironmentType, element, "envTypeId"));
            if (ExportImportUtil.getChildElement(element, "value") != null) setValue(ExportImportUtil.getString(element, "value"));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy takes the context this object resolves, including one borrowed from the parent,
        // but is not attached to any parent. Setting a non-null field through the setters marks it
        // modified on the copy.
        EnvironmentVariableDefault cloning = new EnvironmentVariableDefault();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setEnvTypeId(this.envTypeId);
        cloning.setValue(this.value);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
