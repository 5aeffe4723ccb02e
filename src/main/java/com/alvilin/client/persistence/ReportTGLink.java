/*
 * Keeps one link from a Report to a TrackingGroup reference. setTrackingGroupRef and
 * setPropertyValue both route through firePropertyChange, which notifies the base class and
 * records the name in changedProperties only when the reference really differs.
 * clearLocalModificationState clears that record. The reference is the link's only reported
 * dependency, can be remapped, and is carried through toXML, export and overlay. The link has no
 * ID or POType and uses its parent's versioning context when it has none.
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
 * ReportTGLink: its stored properties and change tracking.
 */
public class ReportTGLink extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The linked TrackingGroup reference; while null it is neither reported as a dependency nor
     * remapped.
     */
    protected Reference<POType.TrackingGroup> trackingGroupRef;
    /**
     * Owning report, used by remove and as the fallback versioning context; not copied by clonePO.
     */
    protected Report parent;
    /**
     * Lazily created set of changed property names; null means no change has been recorded.
     */
    protected Set<String> changedProperties;

    public ReportTGLink() {
    }

    /**
     * Only stores the parent; the report's own list is not updated here.
     */
    public ReportTGLink(Report parent) {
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
        // Does nothing without a parent, and the parent field stays set afterwards.
        if (parent != null) parent.removeReportTGLink(this);
    }

    public VersioningContext getVersioningContext() {
        // A null parent fails the instanceof test, so a link with no parent and no context of its
        // own returns null.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * Links carry no identity, so getId and getPOType both answer null.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public Reference<POType.TrackingGroup> getTrackingGroupRef() {
        return this.trackingGroupRef;
    }

    public void setTrackingGroupRef(Reference<POType.TrackingGroup> newValue) {
        Reference<POType.TrackingGroup> oldValue = this.trackingGroupRef;
        this.trackingGroupRef = newValue;
        // The base class hears of every call, but "trackingGroupRef" is recorded only if the
        // reference changed.
        firePropertyChange("trackingGroupRef", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        // Appends to the collection returned by the base class, which must therefore be
        // modifiable.
        Collection<String> result = super.getPropertyNames();
        result.add("trackingGroupRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("trackingGroupRef")) return this.trackingGroupRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for "trackingGroupRef"; a non-Reference value throws ClassCastException, and
     * other names go to the base class.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("trackingGroupRef")) {
            setTrackingGroupRef((Reference<POType.TrackingGroup>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // An empty set makes isPropertyModified answer false until the next real change.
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
        // The location is joined without a separator, so "rep/" produces "rep/trackingGroupRef".
        if (trackingGroupRef != null) l.add(new PODependency(sourceId, location + "trackingGroupRef", trackingGroupRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The setter records the replacement; rc becomes true whenever the key is present, even if
        // the mapped reference equals the current one.
        if (trackingGroupRef != null && dependencyUpdates.containsKey(trackingGroupRef)) {
            setTrackingGroupRef(POType.TrackingGroup.cast(dependencyUpdates.get(trackingGroupRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        // This link's element comes before the ones the base class adds.
        root.addContent(createElementWithContent("trackingGroupRef", trackingGroupRef));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // A null reference is still written, as an element built from null.
            element.addContent(ExportImportUtil.exportToElement("trackingGroupRef", this.trackingGroupRef));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // A missing child keeps the current reference; a present one always replaces it.
            if (ExportImportUtil.getChildElement(element, "trackingGroupRef") != null) setTrackingGroupRef(ExportImportUtil.getReference(POType.TrackingGroup, element, "trackingGroupRef"));
        } catch (Exception e) {
            // Any failure while reading is rethrown as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ReportTGLink cloning = new ReportTGLink();
        // Resolved here, possibly from the parent, because the clone has no parent of its own.
        cloning.setVersioningContext(this.getVersioningContext());
        // Through the setter, a non-null reference is recorded in the clone's changedProperties.
        cloning.setTrackingGroupRef(this.trackingGroupRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
