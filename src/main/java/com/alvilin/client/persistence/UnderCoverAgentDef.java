/*
 * Holds one undercover agent record: its ID, name, GUID, version ID and a reference to a process.
 * The typed setters and the string-keyed property access both go through the same setters. Each
 * setter calls firePropertyChange, which records the property name in changedProperties only when
 * the value really changes, and clearLocalModificationState empties that record. The process
 * reference is reported as a dependency and can be remapped in place.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * An undercover agent: a service that an event starts.
 */
public class UnderCoverAgentDef extends AbstractLibraryPO<POType.UCA> implements Serializable, VersionedPO, NamedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.UCA> ucaId;
    protected String name;
    /**
     * Transient, so it is null again after deserialization, and getPropertyValidator rebuilds it
     * on the next request.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String guid;
    protected TWUUID versionId;
    protected Reference<POType.TWProcess> processRef;
    /**
     * Names of properties whose value changed since the last clearLocalModificationState. It stays
     * null until the first real change or clear, and isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    public UnderCoverAgentDef() {
    }

    public ID<POType.UCA> getId() {
        return ucaId;
    }

    public void setId(ID<POType.UCA> newValue) {
        setUcaId(newValue);
    }

    public POType getPOType() {
        return POType.UCA;
    }

    public void setUcaId(ID<POType.UCA> newValue) {
        ID<POType.UCA> oldValue = this.ucaId;
        this.ucaId = newValue;
        firePropertyChange("ucaId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Passes the name to the superclass first, then stores it here and fires the event with the
     * previous local value.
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

    public Reference<POType.TWProcess> getProcessRef() {
        return this.processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> newValue) {
        Reference<POType.TWProcess> oldValue = this.processRef;
        this.processRef = newValue;
        firePropertyChange("processRef", oldValue, newValue);
    }

    /**
     * Builds the name validator once and reuses it. A null propertyName throws
     * NullPointerException at the equals call, and any other name goes to the superclass.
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
     * Adds five names after whatever the superclass returned, changing and returning that same
     * collection.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("ucaId");
        result.add("name");
        result.add("guid");
        result.add("versionId");
        result.add("processRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("ucaId")) return this.ucaId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("processRef")) return this.processRef;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when this class handled the name. Each cast is unchecked, so a value of the
     * wrong type fails with ClassCastException before the setter runs.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("ucaId")) {
            setUcaId((ID<POType.UCA>) propertyValue);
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
        if (propertyName.equals("processRef")) {
            setProcessRef((Reference<POType.TWProcess>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set rather than clearing it, so after this call isPropertyModified is false for
     * every property.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // The superclass is told in every case, but equal values are not recorded. Setting guid
        // from "a" to "a", or from null to null, leaves changedProperties as it was, while null to
        // "a" or "a" to null records it.
        if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue))) return;
        if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    /**
     * Appends a dependency only when a process is set. Its location is plain concatenation: a
     * location of "x/" gives "x/processRef".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (processRef != null) l.add(new PODependency(sourceId, location + "processRef", processRef));
    }

    /**
     * When the map has the current process reference as a key, the mapped value replaces it
     * through setProcessRef, which also fires the change. The result is true if either the
     * superclass or this step changed something.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (processRef != null && dependencyUpdates.containsKey(processRef)) {
            setProcessRef(POType.TWProcess.cast(dependencyUpdates.get(processRef)));
            rc = true;
        }
        return rc;
    }

    /**
     * Writes the five fields as child elements in this order, then lets the superclass append its
     * own content after them.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("ucaId", ucaId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("processRef", processRef));
        super.toXML(root);
    }

    /**
     * The copy gets a fresh GUID and no ucaId, and is marked new. Because it is filled through
     * setters, its changedProperties lists each field that became non-null, such as name and guid.
     */
    public AbstractPO clonePO() throws AlraNoException {
        UnderCoverAgentDef cloning = new UnderCoverAgentDef();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setProcessRef(this.processRef);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
