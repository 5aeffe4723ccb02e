/*
 * Holds a time schedule's id, name, GUID and version id, records which properties have really
 * changed, and lazily builds a validator for the name. Each setter stores the value and calls
 * firePropertyChange. That call notifies the superclass and adds the property name to
 * changedProperties when old and new values differ. clearLocalModificationState starts that set
 * afresh. String-keyed property access, XML output and cloning all work on the same four fields.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.TimeSchedule;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of TimeSchedule: its stored properties and change tracking.
 */
public abstract class TimeScheduleAutoGen extends AbstractLibraryPO<POType.TimeSchedule> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.TimeSchedule> timeScheduleId;
    protected String name;
    /**
     * Transient, so it is null after deserialization and getPropertyValidator builds it again on
     * the next request for "name".
     */
    protected transient StringPropertyValidator nameValidator;
    protected String guid;
    protected TWUUID versionId;
    /**
     * Null until the first real change or clear; isPropertyModified treats null as no changes.
     */
    protected Set<String> changedProperties;

    public TimeScheduleAutoGen() {
    }

    public ID<POType.TimeSchedule> getId() {
        return timeScheduleId;
    }

    public void setId(ID<POType.TimeSchedule> newValue) {
        setTimeScheduleId(newValue);
    }

    public POType getPOType() {
        return POType.TimeSchedule;
    }

    public void setTimeScheduleId(ID<POType.TimeSchedule> newValue) {
        ID<POType.TimeSchedule> oldValue = this.timeScheduleId;
        this.timeScheduleId = newValue;
        firePropertyChange("timeScheduleId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The superclass receives the new name first; the field update and change event follow, so by
     * the time the change is fired the superclass already has the new value.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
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
     * Only "name" gets a validator here: it is created once with 64, bound to this property and
     * this object, and then reused. Any other name is left to the superclass, and a null
     * propertyName throws NullPointerException.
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

    /**
     * Appends to the superclass's collection, which has to accept additions; the names match those
     * handled by getPropertyValue and setPropertyValue.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("timeScheduleId");
        result.add("name");
        result.add("guid");
        result.add("versionId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("timeScheduleId")) return this.timeScheduleId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the four names handled here, otherwise the superclass's answer; a value of
     * the wrong class throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("timeScheduleId")) {
            setTimeScheduleId((ID<POType.TimeSchedule>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * A real change is one where the values are neither the same object nor equal. For example,
     * setting guid from "x" to an equal "x" notifies the superclass but records nothing, while
     * null to "x" is recorded.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    /**
     * False both when no change has been recorded and when the set has not been created yet.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Own fields are written before the superclass's elements.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("timeScheduleId", timeScheduleId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        super.toXML(root);
    }

    /**
     * The copy keeps the name, version id and versioning context but gets a freshly generated GUID
     * and no timeScheduleId, and is marked RECORD_STATE_NEW, so it does not carry over the
     * source's GUID.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TimeSchedule cloning = new TimeSchedule();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
