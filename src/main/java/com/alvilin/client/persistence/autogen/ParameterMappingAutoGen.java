/*
 * Holds the stored fields of a parameter mapping (its own ID, a process parameter ID, a reference
 * to a TWClass, name, list flag, default flag, text value and a numeric parent type) and records
 * which of them have changed. Every setter routes through firePropertyChange, which notifies the
 * base class and then adds the property name to changedProperties only when the value really
 * differs; clearLocalModificationState empties that set again. The string-keyed getPropertyValue
 * and setPropertyValue give generic access to the same fields and fall back to AbstractPO for
 * names they do not handle. The fields are written out by toXML and export, and overlay reads an
 * export element back field by field. The parent link supplies the versioning context when this
 * object has none, and lets remove detach the mapping from an owning event.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.BPDEventPO;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.TWClass;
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
 * Generated base of ParameterMapping: its stored properties and change tracking.
 */
public abstract class ParameterMappingAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected ID<POType.ParameterMapping> parameterMappingId;
    protected ID<POType.ProcessParameter> processParameterId;
    protected Reference<POType.TWClass> classRef;
    protected String name;
    /**
     * Starts as FALSE rather than null, but setIsList, setPropertyValue and overlay can still
     * store null.
     */
    protected Boolean isList = Boolean.FALSE;
    /**
     * Primitive, so it defaults to false and can never hold null.
     */
    protected boolean useDefault;
    protected String value;
    protected BigDecimal parentType;
    /**
     * Owning object; it is not a named property, so getPropertyNames does not list it, toXML and
     * export do not write it, and clonePO does not copy it.
     */
    protected ParameterMappingParent parent;
    /**
     * Names of properties changed since the last clearLocalModificationState; stays null until the
     * first real change, and isPropertyModified treats null as nothing changed.
     */
    protected Set<String> changedProperties;

    public ParameterMappingAutoGen() {
    }

    public ParameterMappingAutoGen(ParameterMappingParent parent) {
        this.parent = parent;
    }

    public ParameterMappingParent getParent() {
        return parent;
    }

    public void setParent(ParameterMappingParent parent) {
        this.parent = parent;
    }

    public VersioningContext getVersioningContext() {
        // The object's own context wins; the parent's context is used only when the own one is
        // null and the parent is an AbstractPO, otherwise the null is returned.
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    public ID<POType.ParameterMapping> getId() {
        return parameterMappingId;
    }

    public void setId(ID<POType.ParameterMapping> newValue) {
        // Goes through the named setter so that an ID change is fired and tracked like any other
        // property.
        setParameterMappingId(newValue);
    }

    public POType getPOType() {
        return POType.ParameterMapping;
    }

    public ID<POType.ParameterMapping> getParameterMappingId() {
        return this.parameterMappingId;
    }

    public void setParameterMappingId(ID<POType.ParameterMapping> newValue) {
        ID<POType.ParameterMapping> oldValue = this.parameterMappingId;
        this.parameterMappingId = newValue;
        firePropertyChange("parameterMappingId", oldValue, newValue);
    }

    public ID<POType.ProcessParameter> getProcessParameterId() {
        return this.processParameterId;
    }

    public void setProcessParameterId(ID<POType.ProcessParameter> newValue) {
        ID<POType.ProcessParameter> oldValue = this.processParameterId;
        this.processParameterId = newValue;
        firePropertyChange("processParameterId", oldValue, newValue);
    }

    public Reference<POType.TWClass> getClassRef() {
        return this.classRef;
    }

    public void setClassRef(Reference<POType.TWClass> newValue) {
        Reference<POType.TWClass> oldValue = this.classRef;
        this.classRef = newValue;
        firePropertyChange("classRef", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Boolean getIsList() {
        return this.isList;
    }

    public void setIsList(Boolean newValue) {
        Boolean oldValue = this.isList;
        this.isList = newValue;
        firePropertyChange("isList", oldValue, newValue);
    }

    public boolean getUseDefault() {
        return this.useDefault;
    }

    public void setUseDefault(boolean newValue) {
        boolean oldValue = this.useDefault;
        this.useDefault = newValue;
        firePropertyChange("useDefault", oldValue, newValue);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String newValue) {
        String oldValue = this.value;
        this.value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

    public BigDecimal getParentType() {
        return this.parentType;
    }

    public void setParentType(BigDecimal newValue) {
        BigDecimal oldValue = this.parentType;
        this.parentType = newValue;
        firePropertyChange("parentType", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        // Appends this class's eight names after whatever the superclass returns, in field order.
        Collection<String> result = super.getPropertyNames();
        result.add("parameterMappingId");
        result.add("processParameterId");
        result.add("classRef");
        result.add("name");
        result.add("isList");
        result.add("useDefault");
        result.add("value");
        result.add("parentType");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("parameterMappingId")) return this.parameterMappingId;
        if (propertyName.equals("processParameterId")) return this.processParameterId;
        if (propertyName.equals("classRef")) return this.classRef;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("isList")) return this.isList;
        if (propertyName.equals("useDefault")) return this.useDefault;
        if (propertyName.equals("value")) return this.value;
        if (propertyName.equals("parentType")) return this.parentType;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Returns true when the name is handled here, otherwise the superclass's answer; the casts
        // are unchecked, so a value of the wrong class throws ClassCastException.
        if (propertyName.equals("parameterMappingId")) {
            setParameterMappingId((ID<POType.ParameterMapping>) propertyValue);
            return true;
        }
        if (propertyName.equals("processParameterId")) {
            setProcessParameterId((ID<POType.ProcessParameter>) propertyValue);
            return true;
        }
        if (propertyName.equals("classRef")) {
            setClassRef((Reference<POType.TWClass>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("isList")) {
            setIsList((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("useDefault")) {
            // The cast unboxes, so a null value throws NullPointerException instead of being
            // stored.
            setUseDefault((boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("value")) {
            setValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("parentType")) {
            setParentType((BigDecimal) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaced by a new empty set after the superclass resets, so every property reads as
        // unmodified until its next real change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified first and even for unchanged values; only the local tracking
        // below is filtered.
        super.firePropertyChange(propName, oldValue, newValue);
        // Nothing is recorded for the same instance, two nulls or equal values: name "a" set to
        // "a" is skipped, while null to "a" or "a" to null is recorded.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        // Created lazily because the field stays null until a change or a clear.
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // Adds one dependency only when a class reference is set, located at location +
        // "classRef"; for location "x." the entry reads "x.classRef".
        if (classRef != null) l.add(new PODependency(sourceId, location + "classRef", classRef));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // classRef is swapped only when the map has an entry for it, and the swap goes through
        // setClassRef so it is tracked as a change.
        if (classRef != null && dependencyUpdates.containsKey(classRef)) {
            setClassRef(POType.TWClass.cast(dependencyUpdates.get(classRef)));
            rc = true;
        }
        // True if either the superclass or this field changed a reference.
        return rc;
    }

    public void toXML(Element root) {
        // Writes this class's fields as child elements first, in field order, then lets the
        // superclass add its own.
        root.addContent(createElementWithContent("parameterMappingId", parameterMappingId));
        root.addContent(createElementWithContent("processParameterId", processParameterId));
        root.addContent(createElementWithContent("classRef", classRef));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("isList", isList));
        root.addContent(createElementWithContent("useDefault", useDefault));
        root.addContent(createElementWithContent("value", value));
        root.addContent(createElementWithContent("parentType", parentType));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("parameterMappingId", this.parameterMappingId));
            element.addContent(ExportImportUtil.exportToElement("processParameterId", this.processParameterId));
            element.addContent(ExportImportUtil.exportToElement("classRef", this.classRef));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            // Nullable wrappers become their text or null, and useDefault always becomes "true" or
            // "false"; any failure is rethrown as ExportImportException.
            element.addContent(ExportImportUtil.exportToElement("isList", this.isList == null ? null : this.isList.toString()));
            element.addContent(ExportImportUtil.exportToElement("useDefault", String.valueOf(this.useDefault)));
            element.addContent(ExportImportUtil.exportToElement("value", this.value));
            element.addContent(ExportImportUtil.exportToElement("parentType", this.parentType == null ? null : this.parentType.toString()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each field is replaced only when its child element exists, so an element that leaves
            // out a field keeps the current value instead of clearing it.
            if (ExportImportUtil.getChildElement(element, "parameterMappingId") != null) setParameterMappingId(ExportImportUtil.getID(POType.ParameterMapping, element, "parameterMappingId"));
            if (ExportImportUtil.getChildElement(element, "processParameterId") != null) setProcessParameterId(ExportImportUtil.getID(POType.ProcessParameter, element, "processParameterId"));
            if (ExportImportUtil.getChildElement(element, "classRef") != null) setClassRef(ExportImportUtil.getReference(POType.TWClass, element, "classRef"));
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            String isListText = ExportImportUtil.getString(element, "isList");
            // Empty or missing text gives null; other text goes through Boolean.valueOf, so "TRUE"
            // gives true and "yes" gives false.
            if (ExportImportUtil.getChildElement(element, "isList") != null) setIsList(isListText == null || isListText.length() == 0 ? null : Boolean.valueOf(isListText));
            String useDefaultText = ExportImportUtil.getString(element, "useDefault");
            // Empty text gives false, since the primitive field cannot hold null.
            if (ExportImportUtil.getChildElement(element, "useDefault") != null) setUseDefault(useDefaultText == null || useDefaultText.length() == 0 ? false : Boolean.parseBoolean(useDefaultText));
            if (ExportImportUtil.getChildElement(element, "value") != null) setValue(ExportImportUtil.getString(element, "value"));
            String parentTypeText = ExportImportUtil.getString(element, "parentType");
            // Non-numeric text makes the BigDecimal constructor throw NumberFormatException, which
            // the catch below wraps; "12.50" is stored as 12.50 with scale 2 kept.
            if (ExportImportUtil.getChildElement(element, "parentType") != null) setParentType(parentTypeText == null || parentTypeText.length() == 0 ? null : new BigDecimal(parentTypeText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        // Builds a new ParameterMapping from the field values; the ID and the parent are not
        // copied.
        ParameterMapping cloning = new ParameterMapping();
        // Read through getVersioningContext, so a mapping that takes its context from its parent
        // passes that context on even though the parent itself is not copied.
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setProcessParameterId(this.processParameterId);
        cloning.setClassRef(this.classRef);
        cloning.setName(this.name);
        cloning.setIsList(this.isList);
        cloning.setUseDefault(this.useDefault);
        cloning.setValue(this.value);
        cloning.setParentType(this.parentType);
        // The copy is marked RECORD_STATE_NEW after all setters have run.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }


    /** Takes this mapping out of the event that holds it. */
    public void remove() {
        // Does nothing when the parent is null or not a BPDEventPO; the cast of this needs the
        // runtime object to be a ParameterMapping.
        if (parent instanceof BPDEventPO) ((BPDEventPO) parent).removeParameterMapping((ParameterMapping) this);
    }
}
