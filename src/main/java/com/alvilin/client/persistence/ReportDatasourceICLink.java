/*
 * Links a report datasource to one IC, held as icRef, at a position held as pos. It sits under a
 * ReportDatasource parent, takes the parent's versioning context when it has none of its own, and
 * answers null for id and POType. Setters record real changes for isPropertyModified, the
 * dependency methods report and rewrite the IC reference, and export and overlay carry both fields
 * through an export element, with pos written and read as decimal text.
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
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * ReportDatasourceICLink: its stored properties and change tracking.
 */
public class ReportDatasourceICLink extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected Reference<POType.IC> icRef;
    /**
     * Position of this link; may be null, which exports as null and is restored as null from empty
     * text.
     */
    protected BigDecimal pos;
    protected ReportDatasource parent;
    protected Set<String> changedProperties;

    public ReportDatasourceICLink() {
    }

    public ReportDatasourceICLink(ReportDatasource parent) {
        this.parent = parent;
    }

    public ReportDatasource getParent() {
        return parent;
    }

    public void setParent(ReportDatasource parent) {
        this.parent = parent;
    }

    /** Takes this object out of its parent. */
    public void remove() {
        // Does nothing when the link has no parent.
        if (parent != null) parent.removeReportDatasourceICLink(this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The link's own context wins; when it is null and the parent is an AbstractPO the
        // parent's context is used, otherwise null.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public Reference<POType.IC> getIcRef() {
        return this.icRef;
    }

    public void setIcRef(Reference<POType.IC> newValue) {
        Reference<POType.IC> oldValue = this.icRef;
        this.icRef = newValue;
        firePropertyChange("icRef", oldValue, newValue);
    }

    public BigDecimal getPos() {
        return this.pos;
    }

    public void setPos(BigDecimal newValue) {
        BigDecimal oldValue = this.pos;
        this.pos = newValue;
        firePropertyChange("pos", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("icRef");
        result.add("pos");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("icRef")) return this.icRef;
        if (propertyName.equals("pos")) return this.pos;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for "icRef" and "pos", applying the value through its setter so the change is
     * tracked; other names go to the base class.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("icRef")) {
            setIcRef((Reference<POType.IC>) propertyValue);
            return true;
        }
        if (propertyName.equals("pos")) {
            setPos((BigDecimal) propertyValue);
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
        // A name is recorded only for a real change: pos from 1 to the same BigDecimal object
        // returns here, but 1 to 2 is recorded, and so is 1.0 to 1.00, because BigDecimal.equals
        // compares scale.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Adds one dependency on the IC when a reference is set, with "icRef" appended to the caller's
     * location prefix.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (icRef != null) l.add(new PODependency(sourceId, location + "icRef", icRef));
    }

    /**
     * Returns true when the base class or this class changed anything; the replacement is looked
     * up by the current IC reference and applied through setIcRef, so the change is recorded.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (icRef != null && dependencyUpdates.containsKey(icRef)) {
            setIcRef(POType.IC.cast(dependencyUpdates.get(icRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("icRef", icRef));
        root.addContent(createElementWithContent("pos", pos));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("icRef", this.icRef));
            // pos goes out as BigDecimal.toString text, so 2.50 exports as "2.50", which overlay
            // parses back with the same scale.
            element.addContent(ExportImportUtil.exportToElement("pos", this.pos == null ? null : this.pos.toString()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "icRef") != null) setIcRef(ExportImportUtil.getReference(POType.IC, element, "icRef"));
            // The text is read before the presence check but is applied only when a "pos" child
            // exists: null or empty text sets pos to null, and any other text must parse as a
            // BigDecimal, or the NumberFormatException is rethrown as an ExportImportException.
            String posText = ExportImportUtil.getString(element, "pos");
            if (ExportImportUtil.getChildElement(element, "pos") != null) setPos(posText == null || posText.length() == 0 ? null : new BigDecimal(posText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * The copy has no parent, so its versioning context is set here; it gets the same IC reference
     * and position and is marked as a new record.
     */
    public AbstractPO clonePO() throws AlraNoException {
        ReportDatasourceICLink cloning = new ReportDatasourceICLink();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setIcRef(this.icRef);
        cloning.setPos(this.pos);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
