/*
 * Holds a library name and a deploy-with flag for an object owned by a Contribution, and tracks
 * which of the two changed since the last clear. Every setter goes through firePropertyChange,
 * which notifies the superclass and then records the property name only when the value really
 * differs. The same two properties can be reached by name through getPropertyNames,
 * getPropertyValue and setPropertyValue. toXML and export write them out, and overlay reads them
 * back. The versioning context falls back to the parent's when none is set locally.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionDependency;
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
 * Generated base of ContributionDependency: its stored properties and change tracking.
 */
public abstract class ContributionDependencyAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String libraryName;
    protected boolean deployWith;
    protected Contribution parent;
    /**
     * Names of properties whose value really changed. It is null until the first real change or
     * clear, and isPropertyModified treats null as no changes.
     */
    protected Set<String> changedProperties;

    public ContributionDependencyAutoGen() {
    }

    public ContributionDependencyAutoGen(Contribution parent) {
        this.parent = parent;
    }

    public Contribution getParent() {
        return parent;
    }

    public void setParent(Contribution parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing without a parent; otherwise the parent's removeDep decides how the removal
        // is handled.
        if (parent != null) parent.removeDep((ContributionDependency) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The object's own context wins; the parent's is used only when the local one is null and
        // the parent is an AbstractPO, and with neither the result is null.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * No id field is held here, so null is returned.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public void setLibraryName(String newValue) {
        String oldValue = this.libraryName;
        this.libraryName = newValue;
        firePropertyChange("libraryName", oldValue, newValue);
    }

    public boolean getDeployWith() {
        return this.deployWith;
    }

    public void setDeployWith(boolean newValue) {
        boolean oldValue = this.deployWith;
        this.deployWith = newValue;
        // Both booleans are boxed for the call, so setting the flag to its current value compares
        // equal and is not recorded as modified.
        firePropertyChange("deployWith", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("libraryName");
        result.add("deployWith");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("libraryName")) return this.libraryName;
        if (propertyName.equals("deployWith")) return this.deployWith;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("libraryName")) {
            setLibraryName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("deployWith")) {
            // The cast unboxes a Boolean, so a null or non-Boolean value throws here instead of
            // being stored.
            setDeployWith((boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Uses a fresh empty set rather than null, so isPropertyModified reports false for every
        // property until a setter records a real change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is always notified first; recording is skipped for the same reference or
        // equal values, e.g. setting libraryName from "a" to "a".
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("libraryName", libraryName));
        root.addContent(createElementWithContent("deployWith", deployWith));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("libraryName", this.libraryName));
            // Written as the text "true" or "false", which overlay parses back.
            element.addContent(ExportImportUtil.exportToElement("deployWith", String.valueOf(this.deployWith)));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // A property is overwritten only when its child element is present, so absent elements
            // leave current values untouched.
            if (ExportImportUtil.getChildElement(element, "libraryName") != null) setLibraryName(ExportImportUtil.getString(element, "libraryName"));
            String deployWithText = ExportImportUtil.getString(element, "deployWith");
            // Empty or missing text gives false; otherwise Boolean.parseBoolean yields true only
            // for "true" in any case, so "yes" becomes false.
            if (ExportImportUtil.getChildElement(element, "deployWith") != null) setDeployWith(deployWithText == null || deployWithText.length() == 0 ? false : Boolean.parseBoolean(deployWithText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ContributionDependency cloning = new ContributionDependency();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setLibraryName(this.libraryName);
        cloning.setDeployWith(this.deployWith);
        // The copy takes this object's effective versioning context, possibly the parent's, and
        // both property values; the parent is not copied. Its own setters have recorded each
        // non-default value as modified, and it is then marked as a new record.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
