/*
 * Holds a tracking group's id, name, description, GUID and version id, together with an ordered
 * list of TrackedVariable children it owns. Property setters record real changes in
 * changedProperties. Adding or removing a child fires an object event, and removals are remembered
 * until the next clearLocalModificationState. Clearing modification state, setting the record
 * state, finding and updating dependencies, writing XML and cloning all handle the group's own
 * part and also pass on to every child.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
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
 * Generated base of TrackingGroup: its stored properties, children and change tracking.
 */
public abstract class TrackingGroupAutoGen extends AbstractLibraryPO<POType.TrackingGroup> implements Serializable, VersionedPO, NamedPO, DescribedPO, POWithGUID {
    private static final long serialVersionUID = 1L;
    protected ID<POType.TrackingGroup> trackingGroupId;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected String guid;
    protected TWUUID versionId;
    /**
     * Owned children, created lazily by getTrackedVariables; every access in this class goes
     * through that getter, so it is never seen as null here.
     */
    protected List<TrackedVariable> TrackedVariables;
    /**
     * Children removed since the last clearLocalModificationState, in removal order; null until
     * the first removal after a clear.
     */
    protected List<TrackedVariable> removed_TrackedVariables;
    protected Set<String> changedProperties;

    public TrackingGroupAutoGen() {
    }

    public ID<POType.TrackingGroup> getId() {
        return trackingGroupId;
    }

    public void setId(ID<POType.TrackingGroup> newValue) {
        setTrackingGroupId(newValue);
    }

    public POType getPOType() {
        return POType.TrackingGroup;
    }

    public ID<POType.TrackingGroup> getTrackingGroupId() {
        return this.trackingGroupId;
    }

    public void setTrackingGroupId(ID<POType.TrackingGroup> newValue) {
        ID<POType.TrackingGroup> oldValue = this.trackingGroupId;
        this.trackingGroupId = newValue;
        firePropertyChange("trackingGroupId", oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String newValue) {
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

    public List<TrackedVariable> getTrackedVariables() {
        if (TrackedVariables == null) TrackedVariables = CollectionsFactory.newArrayList();
        return TrackedVariables;
    }

    /**
     * Creates a child already pointing at this group and passes it to addTrackedVariable(child),
     * which sets the parent again, appends it and fires the addition.
     */
    public TrackedVariable addTrackedVariable() {
        return addTrackedVariable(new TrackedVariable((TrackingGroup) this));
    }

    /**
     * The child is pointed at this group before it is appended and the addition is fired;
     * duplicates are not checked, so adding the same child twice lists it twice.
     */
    public TrackedVariable addTrackedVariable(TrackedVariable child) {
        child.setParent((TrackingGroup) this);
        getTrackedVariables().add(child);
        fireObjectAdded(child);
        return child;
    }

    /**
     * A child not in the list is ignored, with nothing recorded and no event fired; List.remove
     * uses equals and takes out only the first match.
     */
    public void removeTrackedVariable(TrackedVariable child) {
        if (getTrackedVariables().remove(child)) {
            if (removed_TrackedVariables == null) removed_TrackedVariables = CollectionsFactory.newArrayList();
            removed_TrackedVariables.add(child);
            fireObjectRemoved(child);
        }
    }

    /**
     * Only "name" gets a validator here, created once with 64, bound to this property and object,
     * and reused; other names go to the superclass.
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
     * Children are not listed as properties; they are reached through their own methods.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("trackingGroupId");
        result.add("name");
        result.add("description");
        result.add("guid");
        result.add("versionId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("trackingGroupId")) return this.trackingGroupId;
        if (propertyName.equals("name")) return this.name;
        if (propertyName.equals("description")) return this.description;
        if (propertyName.equals("guid")) return this.guid;
        if (propertyName.equals("versionId")) return this.versionId;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the five names handled here, otherwise the superclass's answer; a value of
     * the wrong class throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("trackingGroupId")) {
            setTrackingGroupId((ID<POType.TrackingGroup>) propertyValue);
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
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Besides resetting changedProperties, drops the removal record and recurses so each child
     * also starts with no recorded changes.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
        removed_TrackedVariables = null;
        for (TrackedVariable child : getTrackedVariables()) child.clearLocalModificationState();
    }

    /**
     * Only a change where the values are neither the same object nor equal is recorded; the
     * superclass is notified on every call.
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
     * The group's own state is set first, then each child's, recursively.
     */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
        for (TrackedVariable child : getTrackedVariables()) child.setRecordStateRecursively(newState);
    }

    /**
     * Each child gets its own location prefix from its position: under location "g/" the first
     * child gets "g/TrackedVariables0/" and the second "g/TrackedVariables1/". The post-increment
     * starts the index at zero, and prefixes follow the current list order.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        int TrackedVariablesIndex = 0;
        for (TrackedVariable child : getTrackedVariables()) child.internalFindDependencies(sourceId, location + "TrackedVariables" + TrackedVariablesIndex++ + "/", l);
    }

    /**
     * Uses |= rather than || so every child is updated even after one reports a change; the result
     * is true if the superclass or any child changed something.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (TrackedVariable child : getTrackedVariables()) rc |= child.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    /**
     * Each child is wrapped in its own trackedVariable element in list order, after the group's
     * fields and before the superclass's elements.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("trackingGroupId", trackingGroupId));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        root.addContent(createElementWithContent("guid", guid));
        root.addContent(createElementWithContent("versionId", versionId));
        for (TrackedVariable child : getTrackedVariables()) {
            Element element = new Element("trackedVariable");
            child.toXML(element);
            root.addContent(element);
        }
        super.toXML(root);
    }

    /**
     * Children are copied with their own clonePO and attached through addTrackedVariable, which
     * points each copy at the new group and fires an addition. The group gets a new GUID and no
     * trackingGroupId.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TrackingGroup cloning = new TrackingGroup();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(this.versionId);
        for (TrackedVariable child : getTrackedVariables()) cloning.addTrackedVariable((TrackedVariable) child.clonePO());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
