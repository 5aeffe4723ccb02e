/*
 * Holds a metric's stored properties (id, name, description, GUID, version id, unit code, a
 * reference to another metric to roll up into, and a roll-up multiplier) and records which ones
 * have changed. Setters pass old and new values to firePropertyChange, which notifies the
 * superclass and adds the name to changedProperties only when the value differs. Name-based
 * accessors map property strings onto the same fields and setters. The rollup reference also takes
 * part in dependency discovery and remapping. export and overlay move the fields to and from XML
 * elements, and clonePO makes a new unsaved copy with a fresh GUID.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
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
 * Generated base of Metric: its stored properties and change tracking.
 */
public abstract class MetricAutoGen extends AbstractLibraryPO<POType.Metric> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Metric> metricId;
    protected String name;
    /**
     * Transient and built lazily by getPropertyValidator, so it is absent after deserialization
     * until "name" is requested again.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected Integer unit;
    /**
     * Optional; when null it is left out of dependency lists and dependency remapping.
     */
    protected Reference<POType.Metric> rollupMetricRef;
    /**
     * BigDecimal equality counts scale, so setting 1.0 over 1.00 is recorded as a change even
     * though the amounts match.
     */
    protected BigDecimal rollupMultiplier;
    /**
     * Names of properties changed since the last clearLocalModificationState. It is null until
     * first needed and is serialized with the object.
     */
    protected Set<String> changedProperties;

    public MetricAutoGen() {
    }

    public ID<POType.Metric> getId() {
        return metricId;
    }

    /**
     * Routes through setMetricId, so an id change is tracked under "metricId".
     */
    public void setId(ID<POType.Metric> newValue) {
        setMetricId(newValue);
    }

    public POType getPOType() {
        return POType.Metric;
    }

    public ID<POType.Metric> getMetricId() {
        return this.metricId;
    }

    public void setMetricId(ID<POType.Metric> newValue) {
        ID<POType.Metric> oldValue = this.metricId;
        this.metricId = newValue;
        firePropertyChange("metricId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass setName runs before this.name is updated, so it sees the old local name.
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String newValue) {
        String oldValue = this.description;
        this.description = newValue;
        firePropertyChange("description", oldValue, newValue);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public Integer getUnit() {
        return this.unit;
    }

    public void setUnit(Integer newValue) {
        Integer oldValue = this.unit;
        this.unit = newValue;
        firePropertyChange("unit", oldValue, newValue);
    }

    public void setRollupMetricRef(Reference<POType.Metric> newValue) {
        Reference<POType.Metric> oldValue = this.rollupMetricRef;
        this.rollupMetricRef = newValue;
        firePropertyChange("rollupMetricRef", oldValue, newValue);
    }

    public void setRollupMultiplier(BigDecimal newValue) {
        BigDecimal oldValue = this.rollupMultiplier;
        this.rollupMultiplier = newValue;
        firePropertyChange("rollupMultiplier", oldValue, newValue);
    }

    /**
     * Only "name" gets a local validator: one instance built with 64, bound to this object, and
     * cached. Other names are answered by the superclass; a null name throws NullPointerException.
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
        // Appends the eight local names after whatever the superclass collection already holds.
        Collection<String> result = super.getPropertyNames();
        result.add("metricId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("unit");
        result.add("rollupMetricRef");
        result.add("rollupMultiplier");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("metricId")) return this.metricId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("unit")) return this.unit;
        if (propertyName.equals("rollupMetricRef")) return this.rollupMetricRef;
        if (propertyName.equals("rollupMultiplier")) return this.rollupMultiplier;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the eight local names and otherwise defers to the superclass. A value of
     * the wrong type throws ClassCastException from the cast before any field changes.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("metricId")) {
            setMetricId((ID<POType.Metric>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        if (propertyName.equals("guid")) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals("versionId")) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals("unit")) {
            setUnit((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals("rollupMetricRef")) {
            setRollupMetricRef((Reference<POType.Metric>) propertyValue);
            return true;
        }
        if (propertyName.equals("rollupMultiplier")) {
            setRollupMultiplier((BigDecimal) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A fresh empty set, so isPropertyModified reports false for all properties until the next
        // differing set.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Skips equal values, whether the same reference, both null, or equals-equal; the
        // superclass has already been notified either way.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The location prefix is concatenated directly, so with location "x." the dependency is
        // recorded at "x.rollupMetricRef". Nothing is added when no rollup metric is set.
        if (rollupMetricRef != null) l.add(new PODependency(sourceId, location + "rollupMetricRef", rollupMetricRef));
    }

    /**
     * Returns true if either the superclass or this method replaced a reference. Example: if the
     * map sends the current rollup reference R1 to R2, the field becomes R2, cast as a metric
     * reference, and the change is tracked; with no matching key the field is kept.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (rollupMetricRef != null && dependencyUpdates.containsKey(rollupMetricRef)) {
            setRollupMetricRef(POType.Metric.cast(dependencyUpdates.get(rollupMetricRef)));
            rc = true;
        }
        return rc;
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("metricId", metricId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("unit", unit));
        root.addContent(createElementWithContent("rollupMetricRef", rollupMetricRef));
        root.addContent(createElementWithContent("rollupMultiplier", rollupMultiplier));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // metricId is written here, but overlay never reads it back, so overlaying this
            // element onto another object leaves that object's id untouched.
            element.addContent(ExportImportUtil.exportToElement("metricId", this.metricId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("guid", this.guid));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.versionId));
            // unit and rollupMultiplier are converted to text here, and null stays null. The other
            // fields are handed to exportToElement as they are.
            element.addContent(ExportImportUtil.exportToElement("unit", this.unit == null ? null : this.unit.toString()));
            element.addContent(ExportImportUtil.exportToElement("rollupMetricRef", this.rollupMetricRef));
            element.addContent(ExportImportUtil.exportToElement("rollupMultiplier", this.rollupMultiplier == null ? null : this.rollupMultiplier.toString()));
        } catch (Exception e) {
            // Any failure, checked or unchecked, is rethrown as an ExportImportException.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each property is set only if its child element is present, so fields missing from
            // the element keep their current values.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "guid") != null) setGuid(ExportImportUtil.getString(element, "guid"));
            String versionIdText = ExportImportUtil.getString(element, "versionId");
            // Empty or missing text becomes null; otherwise the text is parsed, and a malformed
            // value throws and is wrapped below.
            if (ExportImportUtil.getChildElement(element, "versionId") != null) setVersionId(versionIdText == null || versionIdText.length() == 0 ? null : TWUUID.fromString(versionIdText));
            String unitText = ExportImportUtil.getString(element, "unit");
            // Example: a unit element holding "7" sets 7, an empty unit element sets null, and a
            // text such as "seven" throws NumberFormatException.
            if (ExportImportUtil.getChildElement(element, "unit") != null) setUnit(unitText == null || unitText.length() == 0 ? null : Integer.valueOf(unitText));
            if (ExportImportUtil.getChildElement(element, "rollupMetricRef") != null) setRollupMetricRef(ExportImportUtil.getReference(POType.Metric, element, "rollupMetricRef"));
            String rollupMultiplierText = ExportImportUtil.getString(element, "rollupMultiplier");
            if (ExportImportUtil.getChildElement(element, "rollupMultiplier") != null) setRollupMultiplier(rollupMultiplierText == null || rollupMultiplierText.length() == 0 ? null : new BigDecimal(rollupMultiplierText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * The copy gets no metricId, a new GUID and RECORD_STATE_NEW. The remaining fields, including
     * the rollup reference, are shared with this object rather than copied.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Metric cloning = new Metric();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setUnit(this.unit);
        cloning.setRollupMetricRef(this.rollupMetricRef);
        cloning.setRollupMultiplier(this.rollupMultiplier);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
