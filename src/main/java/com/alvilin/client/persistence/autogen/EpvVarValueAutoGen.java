/*
 * Holds one stored record's link ids (var, snapshot, branch), a tip flag, a string value and an
 * effective timestamp, and records which properties actually changed. Each setter swaps the field
 * and then calls firePropertyChange, which forwards the event to the superclass and adds the
 * property name to changedProperties only when the old and new values differ. The name-based
 * getPropertyNames, getPropertyValue and setPropertyValue map property names onto the same fields
 * and setters, so writes by name are tracked like direct ones. clearLocalModificationState starts
 * a fresh empty change set, and clonePO builds a new unsaved copy without the record's own id.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.EpvVarValue;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of EpvVarValue: its stored properties and change tracking.
 */
public abstract class EpvVarValueAutoGen extends AbstractRootPO<POType.EpvVarValue> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.EpvVarValue> epvVarValueId;
    protected ID<POType.EpvVar> epvVarId;
    protected ID<POType.Snapshot> snapshotId;
    protected ID<POType.Branch> branchId;
    /**
     * Starts as FALSE rather than null, so a fresh object reports false from getTip and writes
     * FALSE to XML before any setter is called.
     */
    protected Boolean tip = Boolean.FALSE;
    protected String value;
    protected Timestamp effectiveOn;
    /**
     * Names of properties changed since the last clearLocalModificationState; null until the first
     * real change, when firePropertyChange creates it.
     */
    protected Set<String> changedProperties;

    public EpvVarValueAutoGen() {
    }

    public ID<POType.EpvVarValue> getId() {
        return epvVarValueId;
    }

    /**
     * Routes through setEpvVarValueId so that assigning the id fires a change event and is tracked
     * like any other property.
     */
    public void setId(ID<POType.EpvVarValue> newValue) {
        setEpvVarValueId(newValue);
    }

    public POType getPOType() {
        return POType.EpvVarValue;
    }

    public void setEpvVarValueId(ID<POType.EpvVarValue> newValue) {
        ID<POType.EpvVarValue> oldValue = this.epvVarValueId;
        this.epvVarValueId = newValue;
        firePropertyChange("epvVarValueId", oldValue, newValue);
    }

    public ID<POType.EpvVar> getEpvVarId() {
        return this.epvVarId;
    }

    public void setEpvVarId(ID<POType.EpvVar> newValue) {
        ID<POType.EpvVar> oldValue = this.epvVarId;
        this.epvVarId = newValue;
        firePropertyChange("epvVarId", oldValue, newValue);
    }

    public ID<POType.Snapshot> getSnapshotId() {
        return this.snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> newValue) {
        ID<POType.Snapshot> oldValue = this.snapshotId;
        this.snapshotId = newValue;
        firePropertyChange("snapshotId", oldValue, newValue);
    }

    public ID<POType.Branch> getBranchId() {
        return this.branchId;
    }

    public void setBranchId(ID<POType.Branch> newValue) {
        ID<POType.Branch> oldValue = this.branchId;
        this.branchId = newValue;
        firePropertyChange("branchId", oldValue, newValue);
    }

    public Boolean getTip() {
        return this.tip;
    }

    public void setTip(Boolean newValue) {
        Boolean oldValue = this.tip;
        this.tip = newValue;
        firePropertyChange("tip", oldValue, newValue);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String newValue) {
        String oldValue = this.value;
        this.value = newValue;
        firePropertyChange("value", oldValue, newValue);
    }

    public Timestamp getEffectiveOn() {
        return this.effectiveOn;
    }

    public void setEffectiveOn(Timestamp newValue) {
        Timestamp oldValue = this.effectiveOn;
        this.effectiveOn = newValue;
        firePropertyChange("effectiveOn", oldValue, newValue);
    }

    /**
     * Appends to the collection the superclass returns, so the superclass names come first,
     * followed by these seven in declaration order.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("epvVarValueId");
        result.add("epvVarId");
        result.add("snapshotId");
        result.add("branchId");
        result.add("tip");
        result.add("value");
        result.add("effectiveOn");
        return result;
    }

    /**
     * Checks this class's names first and falls back to the superclass for any other name;
     * propertyName must not be null, since equals is called on it.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("epvVarValueId")) return this.epvVarValueId;
        if (propertyName.equals("epvVarId")) return this.epvVarId;
        if (propertyName.equals("snapshotId")) return this.snapshotId;
        if (propertyName.equals("branchId")) return this.branchId;
        if (propertyName.equals("tip")) return this.tip;
        if (propertyName.equals("value")) return this.value;
        if (propertyName.equals("effectiveOn")) return this.effectiveOn;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name belongs to this class; otherwise the superclass decides. The cast
     * runs before the setter, so a value of the wrong type throws ClassCastException and leaves
     * the field unchanged.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("epvVarValueId")) {
            setEpvVarValueId((ID<POType.EpvVarValue>) propertyValue);
            return true;
        }
        if (propertyName.equals("epvVarId")) {
            setEpvVarId((ID<POType.EpvVar>) propertyValue);
            return true;
        }
        if (propertyName.equals("snapshotId")) {
            setSnapshotId((ID<POType.Snapshot>) propertyValue);
            return true;
        }
        if (propertyName.equals("branchId")) {
            setBranchId((ID<POType.Branch>) propertyValue);
            return true;
        }
        if (propertyName.equals("tip")) {
            setTip((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals("value")) {
            setValue((String) propertyValue);
            return true;
        }
        if (propertyName.equals("effectiveOn")) {
            setEffectiveOn((Timestamp) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set rather than clearing it, so a set obtained earlier is not altered.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, even when nothing changed; only the local change
     * set filters.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Null to null and equal values are not recorded. For example, setValue("a") when value is
        // already "a" returns here, while "a" to null passes on because "a".equals(null) is false.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    /**
     * Returns false both when nothing has changed since creation (the set is still null) and when
     * this property was not changed.
     */
    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Writes this class's seven properties as child elements before the superclass content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("epvVarValueId", epvVarValueId));
        root.addContent(createElementWithContent("epvVarId", epvVarId));
        root.addContent(createElementWithContent("snapshotId", snapshotId));
        root.addContent(createElementWithContent("branchId", branchId));
        root.addContent(createElementWithContent("tip", tip));
        root.addContent(createElementWithContent("value", value));
        root.addContent(createElementWithContent("effectiveOn", effectiveOn));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The id field is not copied, so the copy has no id until one is assigned. The other
        // values pass through the setters, so the copy's change set records each one that differs
        // from the copy's initial value (FALSE for tip, null for the rest).
        EpvVarValue cloning = new EpvVarValue();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setEpvVarId(this.epvVarId);
        cloning.setSnapshotId(this.snapshotId);
        cloning.setBranchId(this.branchId);
        cloning.setTip(this.tip);
        cloning.setValue(this.value);
        cloning.setEffectiveOn(this.effectiveOn);
        // The copy is marked as a new record whatever state this object has.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
