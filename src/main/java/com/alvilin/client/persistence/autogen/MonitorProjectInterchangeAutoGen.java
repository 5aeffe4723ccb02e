/*
 * Holds a small record with an id, a name and a text data value, and tracks which of them have
 * changed. Each setter passes old and new values to firePropertyChange, which notifies the
 * superclass and adds the name to changedProperties only when the value differs. The name-based
 * accessors map "mpiId", "name" and "data" onto the same fields and setters and defer other names
 * to the superclass. toXML writes the three fields, and clonePO makes a new unsaved copy.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.MonitorProjectInterchange;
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
 * Generated base of MonitorProjectInterchange: its stored properties and change tracking.
 */
public abstract class MonitorProjectInterchangeAutoGen extends AbstractRootPO<POType.MonitorProjectInterchange> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.MonitorProjectInterchange> mpiId;
    protected String name;
    protected String data;
    /**
     * Null until the first differing set or the first clearLocalModificationState; serialized with
     * the object.
     */
    protected Set<String> changedProperties;

    public MonitorProjectInterchangeAutoGen() {
    }

    public ID<POType.MonitorProjectInterchange> getId() {
        return mpiId;
    }

    /**
     * Routes through setMpiId, so an id change is recorded as "mpiId".
     */
    public void setId(ID<POType.MonitorProjectInterchange> newValue) {
        setMpiId(newValue);
    }

    public POType getPOType() {
        return POType.MonitorProjectInterchange;
    }

    public void setMpiId(ID<POType.MonitorProjectInterchange> newValue) {
        ID<POType.MonitorProjectInterchange> oldValue = this.mpiId;
        this.mpiId = newValue;
        firePropertyChange("mpiId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Unlike setters that first call a superclass setName, this one only updates the local field
     * and fires the change.
     */
    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public String getData() {
        return this.data;
    }

    public void setData(String newValue) {
        String oldValue = this.data;
        this.data = newValue;
        firePropertyChange("data", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("mpiId");
        result.add("name");
        result.add("data");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("mpiId")) return this.mpiId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("data")) return this.data;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Wrong value types throw ClassCastException at the cast; unknown names return the
     * superclass's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("mpiId")) {
            setMpiId((ID<POType.MonitorProjectInterchange>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals("data")) {
            setData((String) propertyValue);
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
        // Identical references, both null, or equals-equal strings count as unchanged, so no name
        // is added to the set.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("mpiId", mpiId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("data", data));
        super.toXML(root);
    }

    /**
     * Only name and data are copied; the copy has no mpiId and is marked RECORD_STATE_NEW so it is
     * handled as a new record.
     */
    public AbstractPO clonePO() throws AlraNoException {
        MonitorProjectInterchange cloning = new MonitorProjectInterchange();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setData(this.data);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
