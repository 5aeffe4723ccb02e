/*
 * Holds a name, a text value and an integer type code for an object owned by a Contribution, and
 * tracks which of the three changed since the last clear. Each setter reports through
 * firePropertyChange, which notifies the superclass and then adds the property name to
 * changedProperties only for a real change. The three properties can also be read and written by
 * name, serialized by toXML and export, and restored by overlay. When no versioning context is set
 * locally, the parent's is used.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionProperty;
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
 * Generated base of ContributionProperty: its stored properties and change tracking.
 */
public abstract class ContributionPropertyAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String name;
    protected String propValue;
    protected int propTypeCode;
    protected Contribution parent;
    /**
     * Names of properties that really changed. It is null until the first change or clear, and
     * isPropertyModified reads null as empty.
     */
    protected Set<String> changedProperties;

    public ContributionPropertyAutoGen() {
    }

    public ContributionPropertyAutoGen(Contribution parent) {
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
        // Without a parent nothing happens; otherwise removal is delegated to the parent's
        // removeProp.
        if (parent != null) parent.removeProp((ContributionProperty) this);
    }

    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        // The local context is preferred; the parent's is consulted only if the local one is null
        // and the parent is an AbstractPO.
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * No id field exists on this type, so null is returned.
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

    public String getPropValue() {
        return this.propValue;
    }

    public void setPropValue(String newValue) {
        String oldValue = this.propValue;
        this.propValue = newValue;
        firePropertyChange("propValue", oldValue, newValue);
    }

    public int getPropTypeCode() {
        return this.propTypeCode;
    }

    public void setPropTypeCode(int newValue) {
        int oldValue = this.propTypeCode;
        this.propTypeCode = newValue;
        // Both ints are boxed as Integer, whose equals compares values, so setting 5 over 5 is not
        // recorded as a change.
        firePropertyChange("propTypeCode", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("name");
        result.add("propValue");
        result.add("propTypeCode");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("propValue")) return this.propValue;
        if (propertyName.equals("propTypeCode")) return this.propTypeCode;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("propValue")) {
            setPropValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("propTypeCode")) {
            // The cast unboxes an Integer; a null or non-Integer value throws rather than being
            // stored.
            setPropTypeCode((int) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set with an empty one, so no property reads as modified until the next real
        // change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is notified even for unchanged values; only differing values, e.g. name
        // going from null to "x", are recorded.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("propValue", propValue));
        root.addContent(createElementWithContent("propTypeCode", propTypeCode));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("propValue", this.propValue));
            // The type code is exported as decimal text, e.g. 12 becomes "12", which overlay
            // parses back.
            element.addContent(ExportImportUtil.exportToElement("propTypeCode", String.valueOf(this.propTypeCode)));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Each field is replaced only when its child element exists, so a partial element
            // updates only the properties it contains.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "propValue") != null) setPropValue(ExportImportUtil.getString(element, "propValue"));
            String propTypeCodeText = ExportImportUtil.getString(element, "propTypeCode");
            // Empty or missing text gives 0 and "12" gives 12. Non-numeric text makes
            // Integer.parseInt throw, and the catch wraps that as an ExportImportException.
            if (ExportImportUtil.getChildElement(element, "propTypeCode") != null) setPropTypeCode(propTypeCodeText == null || propTypeCodeText.length() == 0 ? 0 : Integer.parseInt(propTypeCodeText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        ContributionProperty cloning = new ContributionProperty();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setPropValue(this.propValue);
        cloning.setPropTypeCode(this.propTypeCode);
        // The copy takes the effective versioning context and all three values, without a parent,
        // and is marked as a new record. Its setters have already recorded each non-default value
        // as modified.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
