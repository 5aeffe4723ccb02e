/*
 * Describes a named, GUID-identified library item whose holiday data is kept as a single string,
 * typed throughout as POType.TimeSchedule. Setters record real changes in changedProperties
 * through firePropertyChange, and the name-based accessors use the same setters. The name property
 * gets a StringPropertyValidator that is built on first request and then cached per object.
 * clonePO makes a new unsaved copy with the same name and holidays but a freshly generated GUID
 * and no id.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.HolidaySchedule;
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
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of HolidaySchedule: its stored properties and change tracking.
 */
public abstract class HolidayScheduleAutoGen extends AbstractLibraryPO<POType.TimeSchedule> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.TimeSchedule> holidayScheduleId;
    protected String name;
    /**
     * Transient, so it is not serialized; after deserialization it is null and
     * getPropertyValidator builds a new one on demand.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String guid;
    protected String holidays;
    protected Set<String> changedProperties;

    public HolidayScheduleAutoGen() {
    }

    public ID<POType.TimeSchedule> getId() {
        return holidayScheduleId;
    }

    /**
     * Goes through setHolidayScheduleId so the id change is tracked.
     */
    public void setId(ID<POType.TimeSchedule> newValue) {
        setHolidayScheduleId(newValue);
    }

    public POType getPOType() {
        return POType.TimeSchedule;
    }

    public void setHolidayScheduleId(ID<POType.TimeSchedule> newValue) {
        ID<POType.TimeSchedule> oldValue = this.holidayScheduleId;
        this.holidayScheduleId = newValue;
        firePropertyChange("holidayScheduleId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The superclass setName runs first; then this class stores the value in its own name field
     * and records the change.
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

    public void setHolidays(String newValue) {
        String oldValue = this.holidays;
        this.holidays = newValue;
        firePropertyChange("holidays", oldValue, newValue);
    }

    /**
     * For "name", builds the validator once with the argument 64 and the property name, binds it
     * to this object and returns the same instance on later calls; any other name is handled by
     * the superclass.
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
        Collection<String> result = super.getPropertyNames();
        result.add("holidayScheduleId");
        result.add("name");
        result.add("guid");
        result.add("holidays");
        return result;
    }

    /**
     * Falls back to the superclass for names other than these four; propertyName must not be null.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("holidayScheduleId")) return this.holidayScheduleId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("holidays")) return this.holidays;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for this class's four names. A wrong-typed value throws ClassCastException
     * before its setter changes anything.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("holidayScheduleId")) {
            setHolidayScheduleId((ID<POType.TimeSchedule>) propertyValue);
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
        if (propertyName.equals("holidays")) {
            setHolidays((String) propertyValue);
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
        // Equal or identical values are not recorded, so setName with the current name leaves
        // isPropertyModified("name") false; the superclass is still told.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Writes the four properties, then the superclass content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("holidayScheduleId", holidayScheduleId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("holidays", holidays));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        HolidaySchedule cloning = new HolidaySchedule();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        // A new GUID is generated instead of copying this one, so the copy has its own GUID;
        // holidayScheduleId is not copied either.
        cloning.setGuid(GUID.generateGUID());
        cloning.setHolidays(this.holidays);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
