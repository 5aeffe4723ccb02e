/*
 * Stores one resource bundle group reference for a link object owned by a Report, and records
 * which properties have really changed since the last clear. Setting the reference goes through
 * setRbgRef, which fires a change event and adds "rbgRef" to changedProperties only when the new
 * value differs from the old one. The same reference is reported as a dependency, rewritten by
 * updateExternalDependencies, and written or read through toXML, export and overlay. When no
 * versioning context is set locally, the one from the parent is used if that parent is an
 * AbstractPO.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportRbgLink;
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
 * Generated base of ReportRbgLink: its stored properties and change tracking.
 */
public abstract class ReportRbgLinkAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The only stored property; null means no group is linked, and the dependency and update steps
     * then skip it.
     */
    protected Reference<POType.ResourceBundleGroup> rbgRef;
    /**
     * Owning report, set by the one-argument constructor or setParent; remove() and the versioning
     * fallback read it, and it may be null.
     */
    protected Report parent;
    /**
     * Names of properties whose value really changed; created lazily on the first change and reset
     * to an empty set by clearLocalModificationState, so null and empty both mean nothing is
     * modified.
     */
    protected Set<String> changedProperties;

    public ReportRbgLinkAutoGen() {
    }

    public ReportRbgLinkAutoGen(Report parent) {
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
        // With no parent this does nothing; the cast requires the runtime object to be a
        // ReportRbgLink.
        if (parent != null) parent.removeReportRbgLink((ReportRbgLink) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // A local context always wins; for example, a null local context with a parent holding
        // context C returns C.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * This link reports no id and, below, no PO type.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public Reference<POType.ResourceBundleGroup> getRbgRef() {
        return this.rbgRef;
    }

    public void setRbgRef(Reference<POType.ResourceBundleGroup> newValue) {
        // The old value is captured before assignment so firePropertyChange can compare it and
        // skip sets that change nothing.
        Reference<POType.ResourceBundleGroup> oldValue = this.rbgRef;
        this.rbgRef = newValue;
        firePropertyChange("rbgRef", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        // Adds to the collection returned by the superclass, so that collection must accept
        // additions.
        result.add("rbgRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("rbgRef")) return this.rbgRef;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("rbgRef")) {
            // The cast is unchecked; a value that is not a Reference throws ClassCastException
            // here.
            setRbgRef((Reference<POType.ResourceBundleGroup>) propertyValue);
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
        // Super is always notified, but a same-instance or equal value is not recorded; null to
        // null leaves through the identity test.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The location is used as a prefix, so location "a/" records the dependency at "a/rbgRef".
        if (rbgRef != null) l.add(new PODependency(sourceId, location + "rbgRef", rbgRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The map is keyed by the old reference; the replacement is cast to the group type and set
        // through the tracking setter.
        if (rbgRef != null && dependencyUpdates.containsKey(rbgRef)) {
            setRbgRef(POType.ResourceBundleGroup.cast(dependencyUpdates.get(rbgRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        // The own element is added before whatever the superclass writes.
        root.addContent(createElementWithContent("rbgRef", rbgRef));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("rbgRef", this.rbgRef));
        } catch (Exception e) {
            // Any failure, checked or not, leaves as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // An absent element leaves rbgRef untouched; a present one replaces it with whatever
            // getReference returns for it.
            if (ExportImportUtil.getChildElement(element, "rbgRef") != null) setRbgRef(ExportImportUtil.getReference(POType.ResourceBundleGroup, element, "rbgRef"));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The clone comes from the no-argument constructor, so it has no parent until it is added
        // to a report; it shares the context and reference and is marked new.
        ReportRbgLink cloning = new ReportRbgLink();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setRbgRef(this.rbgRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
