/*
 * Holds the stored properties of an SLA library object and records which of them have really
 * changed since the last clear. Each setter captures the old value, assigns the field and calls
 * firePropertyChange, which adds the property name to changedProperties only for a real change;
 * setPropertyValue and overlay both reach the fields through those setters, so generic and
 * imported writes are tracked too. getPropertyNames, getPropertyValue and setPropertyValue expose
 * the same seven names, and toXML and export write all of them. overlay reads every one except the
 * id, and clonePO copies the values but gives the copy a fresh GUID and no id.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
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
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of SLA: its stored properties and change tracking.
 */
public abstract class SLAAutoGen extends AbstractLibraryPO<POType.SLA> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.SLA> slaId;
    protected String name;
    /**
     * Transient, so it is not serialized; getPropertyValidator builds it again on first use.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected Integer itemTypesBitField;
    /**
     * Starts as FALSE but can become null through setIsEnabled or an overlay whose isEnabled text
     * is empty.
     */
    protected Boolean isEnabled = Boolean.FALSE;
    protected Set<String> changedProperties;

    public SLAAutoGen() {
    }

    /**
     * The id is held in slaId; setId routes through setSlaId, so a change made through either
     * method is tracked under "slaId".
     */
    public ID<POType.SLA> getId() {
        return slaId;
    }

    public void setId(ID<POType.SLA> newValue) {
        setSlaId(newValue);
    }

    public POType getPOType() {
        return POType.SLA;
    }

    public void setSlaId(ID<POType.SLA> newValue) {
        ID<POType.SLA> oldValue = this.slaId;
        this.slaId = newValue;
        firePropertyChange("slaId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass receives the new name first, then the local field is updated and tracked;
        // both therefore hold the same name.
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

    /**
     * These last two properties have no typed getters here; they are read through
     * getPropertyValue, toXML or export.
     */
    public void setItemTypesBitField(Integer newValue) {
        Integer oldValue = this.itemTypesBitField;
        this.itemTypesBitField = newValue;
        firePropertyChange("itemTypesBitField", oldValue, newValue);
    }

    public void setIsEnabled(Boolean newValue) {
        Boolean oldValue = this.isEnabled;
        this.isEnabled = newValue;
        firePropertyChange("isEnabled", oldValue, newValue);
    }

    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("name")) {
            // Built once, bound to this object and to the "name" property, then the same instance
            // is returned on every later call.
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator(64);
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
            }
            return nameValidator;
        }
        // Every property other than name gets the superclass validator.
        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        // The names listed here must match the ones getPropertyValue and setPropertyValue accept,
        // or generic access will fall through to the superclass.
        result.add("slaId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("itemTypesBitField");
        result.add("isEnabled");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("slaId")) return this.slaId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("itemTypesBitField")) return this.itemTypesBitField;
        if (propertyName.equals("isEnabled")) return this.isEnabled;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Each branch goes through the typed setter, so generic writes are tracked; a value of the
        // wrong type throws ClassCastException.
        if (propertyName.equals("slaId")) {
            setSlaId((ID<POType.SLA>) propertyValue);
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
        if (propertyName.equals("itemTypesBitField")) {
            setItemTypesBitField((Integer) propertyValue);
            return true;
        }
        if (propertyName.equals("isEnabled")) {
            setIsEnabled((Boolean) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A fresh empty set rather than null, so isPropertyModified returns false for every name
        // afterwards.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Super is always notified, but only a real change is recorded; for example, setting name
        // from "A" to an equal "A" records nothing.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // All seven properties, including the id, are written before the superclass content.
        root.addContent(createElementWithContent("slaId", slaId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("itemTypesBitField", itemTypesBitField));
        root.addContent(createElementWithContent("isEnabled", isEnabled));
        super.toXML(root);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("slaId", this.slaId));
            element.addContent(ExportImportUtil.exportToElement("name", this.name));
            element.addContent(ExportImportUtil.exportToElement("description", this.description));
            element.addContent(ExportImportUtil.exportToElement("guid", this.guid));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.versionId));
            // The number and the flag are exported as text; null stays null rather than becoming
            // "null".
            element.addContent(ExportImportUtil.exportToElement("itemTypesBitField", this.itemTypesBitField == null ? null : this.itemTypesBitField.toString()));
            element.addContent(ExportImportUtil.exportToElement("isEnabled", this.isEnabled == null ? null : this.isEnabled.toString()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // Only a present child element changes a property, and slaId is never read here, so an
            // overlay keeps the existing id.
            if (ExportImportUtil.getChildElement(element, "name") != null) setName(ExportImportUtil.getString(element, "name"));
            if (ExportImportUtil.getChildElement(element, "description") != null) setDescription(ExportImportUtil.getString(element, "description"));
            if (ExportImportUtil.getChildElement(element, "guid") != null) setGuid(ExportImportUtil.getString(element, "guid"));
            // The text is read before the presence check; a present element with empty text sets
            // null, while an absent element leaves the value unchanged.
            String versionIdText = ExportImportUtil.getString(element, "versionId");
            if (ExportImportUtil.getChildElement(element, "versionId") != null) setVersionId(versionIdText == null || versionIdText.length() == 0 ? null : TWUUID.fromString(versionIdText));
            String itemTypesBitFieldText = ExportImportUtil.getString(element, "itemTypesBitField");
            // Text such as "12x" makes Integer.valueOf throw NumberFormatException, which becomes
            // an ExportImportException; properties already set earlier in this overlay keep their
            // new values.
            if (ExportImportUtil.getChildElement(element, "itemTypesBitField") != null) setItemTypesBitField(itemTypesBitFieldText == null || itemTypesBitFieldText.length() == 0 ? null : Integer.valueOf(itemTypesBitFieldText));
            String isEnabledText = ExportImportUtil.getString(element, "isEnabled");
            // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
            // becomes false.
            if (ExportImportUtil.getChildElement(element, "isEnabled") != null) setIsEnabled(isEnabledText == null || isEnabledText.length() == 0 ? null : Boolean.valueOf(isEnabledText));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy gets the same values but a newly generated GUID, no id, and is marked new.
        SLA cloning = new SLA();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setItemTypesBitField(this.itemTypesBitField);
        cloning.setIsEnabled(this.isEnabled);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
