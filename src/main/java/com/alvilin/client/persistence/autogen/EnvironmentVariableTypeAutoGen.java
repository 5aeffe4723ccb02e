/*
 * Holds the two stored properties of an environment variable type, an id and a name, and records
 * which of them really changed since the last clear. Each setter stores the new value and passes
 * old and new to firePropertyChange, which forwards to the superclass and adds the property name
 * to changedProperties only when the values differ. isPropertyModified reads that set, and
 * clearLocalModificationState empties it. Access by name, XML output and cloning go through the
 * same two properties and hand any other name or content to the superclass.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.EnvironmentVariableType;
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
 * Generated base of EnvironmentVariableType: its stored properties and change tracking.
 */
public abstract class EnvironmentVariableTypeAutoGen extends AbstractRootPO<POType.EnvironmentVariableType> implements Serializable, UnversionedPO {
    private static final long serialVersionUID = 1L;
    protected ID<POType.EnvironmentVariableType> envVarTypeId;
    protected String name;
    /**
     * Stays null until the first real change or the first clear; isPropertyModified treats null as
     * "nothing changed".
     */
    protected Set<String> changedProperties;

    public EnvironmentVariableTypeAutoGen() {
    }

    public ID<POType.EnvironmentVariableType> getId() {
        return envVarTypeId;
    }

    /**
     * Goes through setEnvVarTypeId so a change of id is recorded under "envVarTypeId".
     */
    public void setId(ID<POType.EnvironmentVariableType> newValue) {
        setEnvVarTypeId(newValue);
    }

    public POType getPOType() {
        return POType.EnvironmentVariableType;
    }

    public ID<POType.EnvironmentVariableType> getEnvVarTypeId() {
        return this.envVarTypeId;
    }

    public void setEnvVarTypeId(ID<POType.EnvironmentVariableType> newValue) {
        ID<POType.EnvironmentVariableType> oldValue = this.envVarTypeId;
        this.envVarTypeId = newValue;
        firePropertyChange("envVarTypeId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        String oldValue = this.name;
        this.name = newValue;
        firePropertyChange("name", oldValue, newValue);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("envVarTypeId");
        result.add("name");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("envVarTypeId")) return this.envVarTypeId;
        if (propertyName.equals("name")) return this.name;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the two names handled here and otherwise returns the superclass's answer. A
     * value of the wrong type fails the cast before the field is touched.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("envVarTypeId")) {
            setEnvVarTypeId((ID<POType.EnvironmentVariableType>) propertyValue);
            return true;
        }
        if (propertyName.equals("name")) {
            setName((String) propertyValue);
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
        // The superclass is told of every call, but only a real change is recorded: setName("a")
        // when name is already "a" records nothing, as does null to null, while null to "a" adds
        // "name".
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void toXML(Element root) {
        // Writes this class's elements before the superclass's elements.
        root.addContent(createElementWithContent("envVarTypeId", envVarTypeId));
        root.addContent(createElementWithContent("name", name));
        super.toXML(root);
    }

    /**
     * The copy gets the versioning context and name but no envVarTypeId, and it is marked as a new
     * record.
     */
    public AbstractPO clonePO() throws AlraNoException {
        EnvironmentVariableType cloning = new EnvironmentVariableType();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
