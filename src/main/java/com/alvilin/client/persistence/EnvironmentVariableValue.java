/*
 * Holds one stored value of an environment variable, along with the identifiers of the variable,
 * snapshot and branch it belongs to and a tip flag. Every setter records the old value, stores the
 * new one and passes both to firePropertyChange. That method forwards them to the superclass and
 * adds the property name to changedProperties only when the value really differs.
 * getPropertyNames, getPropertyValue and setPropertyValue route property names to these same
 * fields and setters, so a change made by name is tracked just like one made directly.
 * clearLocalModificationState resets the tracking, and clonePO builds a new-record copy through
 * the setters.
 */
package com.alvilin.client.persistence;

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
 * EnvironmentVariableValue: its stored properties and change tracking.
 */
public class EnvironmentVariableValue extends AbstractRootPO<POType.EnvironmentVariableValue> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.EnvironmentVariableValue> envVarValueId;
    protected ID<POType.EnvironmentVariable> envVarId;
    protected ID<POType.Snapshot> snapshotId;
    protected ID<POType.Branch> branchId;
    /**
     * Starts as Boolean.FALSE rather than null, so on a fresh object setTip(Boolean.FALSE) is not
     * recorded as a change while setTip(Boolean.TRUE) is.
     */
    protected Boolean tip = Boolean.FALSE;
    protected String value;
    /**
     * Names of properties changed since construction or since the last
     * clearLocalModificationState. It stays null until the first real change or clear, and
     * isPropertyModified treats null as nothing changed.
     */
    protected Set<String> changedProperties;

    public EnvironmentVariableValue() {
    }

    public ID<POType.EnvironmentVariableValue> getId() {
        return envVarValueId;
    }

    /**
     * Delegates to setEnvVarValueId, so the change is reported under the name envVarValueId.
     */
    public void setId(ID<POType.EnvironmentVariableValue> newValue) {
        setEnvVarValueId(newValue);
    }

    public POType getPOType() {
        return POType.EnvironmentVariableValue;
    }

    public void setEnvVarValueId(ID<POType.EnvironmentVariableValue> newValue) {
        ID<POType.EnvironmentVariableValue> oldValue = this.envVarValueId;
        this.envVarValueId = newValue;
        firePropertyChange("envVarValueId", oldValue, newValue);
    }

    public ID<POType.EnvironmentVariable> getEnvVarId() {
        return this.envVarId;
    }

    public void setEnvVarId(ID<POType.EnvironmentVariable> newValue) {
        ID<POType.EnvironmentVariable> oldValue = this.envVarId;
        this.envVarId = newValue;
        firePropertyChange("envVarId", oldValue, newValue);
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

    /**
     * Adds to the collection the superclass returns, so that collection must accept additions. The
     * superclass names come first, then these six.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("envVarValueId");
        result.add("envVarId");
        result.add("snapshotId");
        result.add("branchId");
        result.add("tip");
        result.add("value");
        return result;
    }

    /**
     * Compares the given name with equals, so a null name throws NullPointerException. Names not
     * listed here fall through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("envVarValueId")) return this.envVarValueId;
        if (propertyName.equals("envVarId")) return this.envVarId;
        if (propertyName.equals("snapshotId")) return this.snapshotId;
        if (propertyName.equals("branchId")) return this.branchId;
        if (propertyName.equals("tip")) return this.tip;
        if (propertyName.equals("value")) return this.value;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when one of the six names here matched, otherwise the superclass's answer. A
     * wrong type for tip or value throws ClassCastException, while the ID casts check only the raw
     * ID type because of erasure.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("envVarValueId")) {
            setEnvVarValueId((ID<POType.EnvironmentVariableValue>) propertyValue);
            return true;
        }
        if (propertyName.equals("envVarId")) {
            setEnvVarId((ID<POType.EnvironmentVariable>) propertyValue);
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears the superclass state first, then puts in a fresh empty set, so isPropertyModified
     * returns false for every name until a setter changes something again.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Both-null or equal values leave the set untouched, though the superclass was still
        // notified above. A move from null to non-null, or the reverse, counts as a change,
        // because equals is never called on null.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Writes this class's six elements before the superclass ones, so they appear first under
     * root.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("envVarValueId", envVarValueId));
        root.addContent(createElementWithContent("envVarId", envVarId));
        root.addContent(createElementWithContent("snapshotId", snapshotId));
        root.addContent(createElementWithContent("branchId", branchId));
        root.addContent(createElementWithContent("tip", tip));
        root.addContent(createElementWithContent("value", value));
        super.toXML(root);
    }

    /**
     * The copy gets no envVarValueId and is marked as a new record. Every field goes through its
     * setter, so each non-null copied field is marked modified on the clone, and so is tip
     * whenever it is not FALSE.
     */
    public AbstractPO clonePO() throws AlraNoException {
        EnvironmentVariableValue cloning = new EnvironmentVariableValue();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setEnvVarId(this.envVarId);
        cloning.setSnapshotId(this.snapshotId);
        cloning.setBranchId(this.branchId);
        cloning.setTip(this.tip);
        cloning.setValue(this.value);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
