/*
 * Holds the stored fields of a capability type, an id and a name, and tracks which of them changed
 * since the last reset. Every setter writes its field and then calls firePropertyChange, which
 * forwards the event to the base class and records the property name in changedProperties only
 * when the value really differs. The generic getPropertyNames, getPropertyValue, setPropertyValue
 * and toXML all key on the same string names the setters fire, so a new property has to be added
 * to each of them.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.CapabilityType;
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
 * Generated base of CapabilityType: its stored properties and change tracking.
 */
public abstract class CapabilityTypeAutoGen extends AbstractRootPO<POType.CapabilityType> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.CapabilityType> capabilityTypeId;
    protected String name;
    /**
     * Names of properties whose value really changed; null until the first change, and replaced by
     * an empty set on clearLocalModificationState.
     */
    protected Set<String> changedProperties;

    public CapabilityTypeAutoGen() {
    }

    public ID<POType.CapabilityType> getId() {
        return capabilityTypeId;
    }

    public void setId(ID<POType.CapabilityType> newValue) {
        setCapabilityTypeId(newValue);
    }

    public POType getPOType() {
        return POType.CapabilityType;
    }

    public void setCapabilityTypeId(ID<POType.CapabilityType> newValue) {
        ID<POType.CapabilityType> oldValue = this.capabilityTypeId;
        this.capabilityTypeId = newValue;
        firePropertyChange("capabilityTypeId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    /**
     * Appends to the collection the superclass returns, so the caller gets the inherited names
     * followed by capabilityTypeId and name.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("capabilityTypeId");
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("capabilityTypeId")) return this.capabilityTypeId;
        if (propertyName.equals("name")) return this.name;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("capabilityTypeId")) {
            // A value that is not an ID throws ClassCastException here; the generic parameter
            // itself is not checked at runtime.
            setCapabilityTypeId((ID<POType.CapabilityType>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        }
        // Names not handled here are passed to the superclass and its result is returned
        // unchanged.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Example: setName("a") while name is already "a" still fires the superclass event but
        // leaves changedProperties as it was; null to null returns at the == test before equals is
        // reached.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        // False before any real change, since the set is still null then.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent("capabilityTypeId", capabilityTypeId));
        root.addContent(createElementWithContent("name", name));
        super.toXML(root);
    }

    /**
     * The clone gets the same versioning context and name but no id, and it is marked as a new
     * record.
     */
    public AbstractPO clonePO() throws AlraNoException {
        CapabilityType cloning = new CapabilityType();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
