/*
 * Holds a time period's id, name, start time, end time and effective days, and records which of
 * them have really changed. Every setter stores the value and calls firePropertyChange. That call
 * notifies the superclass and adds the property name to changedProperties when old and new values
 * differ. clearLocalModificationState empties that set again. The string-keyed getPropertyNames,
 * getPropertyValue and setPropertyValue give generic access to the same fields, and toXML and
 * clonePO copy them out.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.TimePeriod;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of TimePeriod: its stored properties and change tracking.
 */
public abstract class TimePeriodAutoGen extends AbstractRootPO<POType.TimePeriod> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.TimePeriod> timePeriodId;
    protected String name;
    protected String startTime;
    protected String endTime;
    protected String effectiveDays;
    /**
     * Names of properties changed since the last clearLocalModificationState; null until the first
     * real change or clear, which isPropertyModified treats as nothing changed.
     */
    protected Set<String> changedProperties;

    public TimePeriodAutoGen() {
    }

    public ID<POType.TimePeriod> getId() {
        return timePeriodId;
    }

    public void setId(ID<POType.TimePeriod> newValue) {
        // Goes through setTimePeriodId, so a new id is also fired and tracked as a change of
        // "timePeriodId".
        setTimePeriodId(newValue);
    }

    public POType getPOType() {
        return POType.TimePeriod;
    }

    public void setTimePeriodId(ID<POType.TimePeriod> newValue) {
        ID<POType.TimePeriod> oldValue = this.timePeriodId;
        this.timePeriodId = newValue;
        firePropertyChange("timePeriodId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String newValue) {
        String oldValue = this.startTime;
        this.startTime = newValue;
        firePropertyChange("startTime", oldValue, newValue);
    }

    public void setEndTime(String newValue) {
        String oldValue = this.endTime;
        this.endTime = newValue;
        firePropertyChange("endTime", oldValue, newValue);
    }

    public String getEffectiveDays() {
        return this.effectiveDays;
    }

    public void setEffectiveDays(String newValue) {
        String oldValue = this.effectiveDays;
        this.effectiveDays = newValue;
        firePropertyChange("effectiveDays", oldValue, newValue);
    }

    /**
     * Appends to the collection the superclass returns, so that collection has to accept
     * additions; the names match the keys handled by getPropertyValue and setPropertyValue.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("timePeriodId");
        result.add("name");
        result.add("startTime");
        result.add("endTime");
        result.add("effectiveDays");
        return result;
    }

    /**
     * Compares with equals on propertyName, so a null name throws NullPointerException; an unknown
     * name falls through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("timePeriodId")) return this.timePeriodId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("startTime")) return this.startTime;
        if (propertyName.equals("endTime")) return this.endTime;
        if (propertyName.equals("effectiveDays")) return this.effectiveDays;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the five names handled here, otherwise whatever the superclass returns. A
     * value of the wrong class throws ClassCastException, and each store goes through its setter
     * so the change is tracked.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("timePeriodId")) {
            setTimePeriodId((ID<POType.TimePeriod>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("startTime")) {
            setStartTime((String) propertyValue);
            return true;
        }
        if (propertyName.equals("endTime")) {
            setEndTime((String) propertyValue);
            return true;
        }
        if (propertyName.equals("effectiveDays")) {
            setEffectiveDays((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a fresh empty one rather than null, so isPropertyModified answers
     * false for every name until the next real change.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, even when nothing changed; only a real change is
     * recorded. For example null to null and "a" to "a" return early, while null to "a" skips
     * equals because oldValue is null and adds the name.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Writes this class's fields as child elements before the superclass adds its own, so they
     * come first in root.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("timePeriodId", timePeriodId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("startTime", startTime));
        root.addContent(createElementWithContent("endTime", endTime));
        root.addContent(createElementWithContent("effectiveDays", effectiveDays));
        super.toXML(root);
    }

    /**
     * The copy gets the same versioning context and field values but no timePeriodId, and is
     * marked RECORD_STATE_NEW; it is filled in through its setters, so the copied values pass
     * through change tracking like any edit.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TimePeriod cloning = new TimePeriod();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setStartTime(this.startTime);
        cloning.setEndTime(this.endTime);
        cloning.setEffectiveDays(this.effectiveDays);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
