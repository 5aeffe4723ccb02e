/*
 * Holds one layout link of a ReportDatasource: a name, a layout reference and a decimal sequence
 * value, with the same change tracking as the datasource. Setters pass through an overridden
 * firePropertyChange that notifies listeners and records a property name only when its value truly
 * changes. It has no children, so dependency lookup, XML output, export, overlay and cloning deal
 * only with its three properties.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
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
 * Generated base of ReportDatasourceLayoutLink: its stored properties and change tracking.
 */
public abstract class ReportDatasourceLayoutLinkAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected Reference<POType.Layout> layoutRef;
    /**
     * Kept as BigDecimal; export writes it as text and overlay parses it back.
     */
    protected BigDecimal seq;
    /**
     * Set when the link is added to a ReportDatasource; stays null for a link made with the
     * no-argument constructor, such as a clone before it is attached.
     */
    protected ReportDatasource parent;
    protected Set<String> changedProperties;

    public ReportDatasourceLayoutLinkAutoGen() {
    }

    public ReportDatasourceLayoutLinkAutoGen(ReportDatasource parent) {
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
        // Lets the parent record the link as removed; a detached link is left unchanged.
        if (parent != null) parent.removeReportDatasourceLayoutLink((ReportDatasourceLayoutLink) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // Falls back to the owning datasource's context, which may itself come from its Report.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The old value is kept so firePropertyChange can tell a real change from a repeated value.
     */
    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Reference<POType.Layout> getLayoutRef() {
        return this.layoutRef;
    }

    public void setLayoutRef(Reference<POType.Layout> newValue) {
        Reference<POType.Layout> oldValue = this.layoutRef;
        this.layoutRef = newValue;
        firePropertyChange("layoutRef", oldValue, newValue);
    }

    public BigDecimal getSeq() {
        return this.seq;
    }

    public void setSeq(BigDecimal newValue) {
        BigDecimal oldValue = this.seq;
        this.seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

    /**
     * Adds the three own properties to the superclass's collection.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("layoutRef");
        result.add("seq");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("layoutRef")) return this.layoutRef;
        if (propertyName.equals("seq")) return this.seq;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Goes through the setters so tracking applies; a mistyped value, such as a String for "seq",
     * throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("layoutRef")) {
            setLayoutRef((Reference<POType.Layout>) propertyValue);
            return true;
        }
        if (propertyName.equals("seq")) {
            setSeq((BigDecimal) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        // With no children, resetting means only an empty changed set plus the superclass's own
        // state.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Example: setSeq(new BigDecimal("1.0")) when seq is 1.00 marks "seq", because
        // BigDecimal.equals compares scale as well as value.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The layout link's path ends in "layoutRef", e.g.
        // "ds/reportDatasourceLayoutLinks0/layoutRef" when called from its datasource.
        if (layoutRef != null) l.add(new PODependency(sourceId, location + "layoutRef", layoutRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // Replaces the layout reference through the setter when the update map has an entry for
        // it; rc stays whatever the superclass returned otherwise.
        if (layoutRef != null && dependencyUpdates.containsKey(layoutRef)) {
            setLayoutRef(POType.Layout.cast(dependencyUpdates.get(layoutRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        // Writes the properties in the same order as export, then appends the superclass content.
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("layoutRef", layoutRef));
        root.addContent(createElementWithContent("seq", seq));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("layoutRef", this.layoutRef));
            // The null check keeps an unset seq null; otherwise toString keeps the scale, so 10.50
            // is written as "10.50".
            element.addContent(ExportImportUtil.exportToElement("seq", this.seq == null ? null : this.seq.toString()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "layoutRef") != null) setLayoutRef(ExportImportUtil.getReference(POType.Layout, element, "layoutRef"));
            // Null or empty text clears seq, while "2.5" becomes 2.5; text that is not a number
            // makes the BigDecimal constructor throw NumberFormatException, which the catch
            // rethrows as an ExportImportException.
            String seqText = ExportImportUtil.getString(element, "seq");
            if (ExportImportUtil.getChildElement(element, "seq") != null) setSeq(seqText == null || seqText.length() == 0 ? null : new BigDecimal(seqText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The clone gets no parent and shares the layout reference object; the effective
        // versioning context is copied over, non-null properties set here count as modified, and
        // the record state is RECORD_STATE_NEW.
        ReportDatasourceLayoutLink cloning = new ReportDatasourceLayoutLink();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setLayoutRef(this.layoutRef);
        cloning.setSeq(this.seq);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
