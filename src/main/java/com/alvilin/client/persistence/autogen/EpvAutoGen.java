/*
 * Holds an Epv's own properties (id, name, description, guid, version id and participant
 * reference) and its ordered list of EpvVar children, tracking changed property names and removed
 * children. Setters report through firePropertyChange, which records a name in changedProperties
 * only on a real change. Adding or removing a child fires an object event, and removed children
 * wait in removed_epvVars until clearLocalModificationState. Clearing, record-state updates,
 * dependency search and update, XML output and cloning each handle this object's own part, with
 * the superclass, and then walk every current EpvVar in list order.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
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
 * Generated base of Epv: its stored properties, children and change tracking.
 */
public abstract class EpvAutoGen extends AbstractLibraryPO<POType.Epv> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.Epv> epvId;
    protected String name;
    /**
     * Built on the first request for the "name" validator and reused afterwards; being transient,
     * it is rebuilt after deserialization.
     */
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    protected Reference<POType.Participant> participantRef;
    /**
     * May be null until getEpvVars creates it, which is why the methods below read the list
     * through getEpvVars.
     */
    protected List<EpvVar> epvVars;
    /**
     * Children taken out by removeEpvVar since the last clear; null when there are none.
     */
    protected List<EpvVar> removed_epvVars;
    protected Set<String> changedProperties;

    public EpvAutoGen() {
    }

    public ID<POType.Epv> getId() {
        return epvId;
    }

    public void setId(ID<POType.Epv> newValue) {
        setEpvId(newValue);
    }

    public POType getPOType() {
        return POType.Epv;
    }

    public void setEpvId(ID<POType.Epv> newValue) {
        ID<POType.Epv> oldValue = this.epvId;
        this.epvId = newValue;
        firePropertyChange("epvId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
        // The superclass sees the new name before this field changes and the change event fires.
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

    public void setParticipantRef(Reference<POType.Participant> newValue) {
        Reference<POType.Participant> oldValue = this.participantRef;
        this.participantRef = newValue;
        firePropertyChange("participantRef", oldValue, newValue);
    }

    /**
     * Never returns null. The result is the live list, so adding to it directly skips setParent
     * and fireObjectAdded.
     */
    public List<EpvVar> getEpvVars() {
        if (epvVars == null) epvVars = CollectionsFactory.newArrayList();
        return epvVars;
    }

    /**
     * The new child is bound to this Epv by its constructor and again by addEpvVar.
     */
    public EpvVar addEpvVar() {
        return addEpvVar(new EpvVar((Epv) this));
    }

    /**
     * Appends at the end of the list without checking for duplicates, so adding the same child
     * twice lists it twice.
     */
    public EpvVar addEpvVar(EpvVar child) {
        child.setParent((Epv) this);
        getEpvVars().add(child);
        fireObjectAdded(child);
        return child;
    }

    /**
     * Acts only when List.remove finds the child, which takes out the first equal entry. A child
     * not in the list causes no event and is not remembered. The child's parent field is left as
     * it was.
     */
    public void removeEpvVar(EpvVar child) {
        if (getEpvVars().remove(child)) {
            if (removed_epvVars == null) removed_epvVars = CollectionsFactory.newArrayList();
            removed_epvVars.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * Only "name" gets a validator here, a StringPropertyValidator built with 64 and bound to this
     * object; every other name goes to the superclass.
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
     * Adds this class's names after the superclass's; the children are not listed as properties.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("epvId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        result.add("participantRef");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("epvId")) return this.epvId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        if (propertyName.equals("participantRef")) return this.participantRef;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("epvId")) {
            setEpvId((ID<POType.Epv>) propertyValue);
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
        if (propertyName.equals("participantRef")) {
            setParticipantRef((Reference<POType.Participant>) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Resets this object's change set, forgets removed children and then clears each child still
     * in the list; removed children are not cleared.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        removed_epvVars = null;
        for (EpvVar child : getEpvVars()) child.clearLocalModificationState();
    }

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
     * Applies the state to this object and then to every child still in the list.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (EpvVar child : getEpvVars()) child.setRecordStateRecursively(newState);
    }

    /**
     * participantRef is reported only when non-null. Each child gets a path with its index, so
     * with location "" the second child's class reference is reported at "epvVars1/classRef".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (participantRef != null) l.add(new PODependency(sourceId, location + "participantRef", participantRef));
        int epvVarsIndex = 0;
        for (EpvVar child : getEpvVars()) child.internalFindDependencies(sourceId, location + "epvVars" + epvVarsIndex++ + "/", l);
    }

    /**
     * Returns true if the superclass, the participant reference or any child changed. Using |=
     * means every child is still visited once rc is already true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (participantRef != null && dependencyUpdates.containsKey(participantRef)) {
            setParticipantRef(POType.Participant.cast(dependencyUpdates.get(participantRef)));
            rc = true;
        }
        for (EpvVar child : getEpvVars()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    /**
     * Each child is wrapped in its own "epvVar" element, written after this object's properties
     * and before the superclass's content.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("epvId", epvId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        root.addContent(createElementWithContent("participantRef", participantRef));
        for (EpvVar child : getEpvVars()) {
            Element element = new Element("epvVar");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    /**
     * The copy gets a freshly generated GUID and no epvId, and it shares the same participant
     * Reference object. Each child is cloned and added through addEpvVar, so every cloned child's
     * parent is the new Epv.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Epv cloning = new Epv();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        cloning.setParticipantRef(this.participantRef);
        for (EpvVar child : getEpvVars()) cloning.addEpvVar((EpvVar) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
