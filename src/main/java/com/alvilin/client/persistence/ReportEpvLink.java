/*
 * Keeps one link from a Report to an Epv reference. setEpvRef and setPropertyValue both route
 * through firePropertyChange, which notifies the base class and records "epvRef" in
 * changedProperties only when the reference really differs. clearLocalModificationState resets
 * that record. The reference is reported as a dependency, can be remapped, and travels through
 * toXML, export and overlay. The link has no ID or POType and falls back to its parent's
 * versioning context.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * ReportEpvLink: its stored properties and change tracking.
 */
public class ReportEpvLink extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The linked Epv reference, read through getPropertyValue; while null it is neither reported
     * as a dependency nor remapped.
     */
    protected Reference<POType.Epv> epvRef;
    /**
     * Owning report, used by remove and as the fallback versioning context; clonePO leaves it
     * unset on the copy.
     */
    protected Report parent;
    /**
     * Lazily created set of changed property names; null and empty both mean no change is
     * recorded.
     */
    protected Set<String> changedProperties;

    public ReportEpvLink() {
    }

    /**
     * Only stores the parent; the report's own list is not touched here.
     */
    public ReportEpvLink(Report parent) {
        this.parent = parent;
    }

    public Report getParent() {
        return parent;
    }

    public void setParent(Report parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing without a parent, and the parent field is kept after removal.
        if (parent != null) parent.removeReportEpvLink(this);
    }

    public VersioningContext getVersioningContext() {
        // A null parent fails the instanceof test, so an orphan link with no own context returns
        // null.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * Links have no identity, so getId and getPOType both answer null.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public void setEpvRef(Reference<POType.Epv> newValue) {
        Reference<POType.Epv> oldValue = this.epvRef;
        this.epvRef = newValue;
        // The name is recorded only when the old and new references differ by identity and by
        // equals.
        firePropertyChange("epvRef", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        // Appends to the collection the base class returns, so it must be modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add("epvRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("epvRef")) return this.epvRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name is "epvRef"; a non-Reference value throws ClassCastException, and
     * any other name goes to the base class.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("epvRef")) {
            setEpvRef((Reference<POType.Epv>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set with an empty one, so isPropertyModified is false until the next real
        // change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The location is prefixed directly, so "rep/" produces "rep/epvRef".
        if (epvRef != null) l.add(new PODependency(sourceId, location + "epvRef", epvRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The setter records the change; rc becomes true whenever the key is present, even if the
        // mapped reference equals the old one.
        if (epvRef != null && dependencyUpdates.containsKey(epvRef)) {
            setEpvRef(POType.Epv.cast(dependencyUpdates.get(epvRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        // This link's element comes before the ones the base class adds.
        root.addContent(createElementWithContent("epvRef", epvRef));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("epvRef", this.epvRef));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Without an epvRef child the reference is kept; with one it is always replaced.
            if (ExportImportUtil.getChildElement(element, "epvRef") != null) setEpvRef(ExportImportUtil.getReference(POType.Epv, element, "epvRef"));
        } catch (Exception e) {
            // Any exception from reading the element is rethrown as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ReportEpvLink cloning = new ReportEpvLink();
        // Resolved here, possibly from the parent, because the clone has no parent of its own.
        cloning.setVersioningContext(this.getVersioningContext());
        // Going through the setter puts "epvRef" into the clone's changedProperties when the
        // reference is non-null.
        cloning.setEpvRef(this.epvRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
