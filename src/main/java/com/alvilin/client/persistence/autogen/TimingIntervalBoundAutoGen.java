/*
 * Describes one bound of a timing interval: a type string, optional references to a BPD and to a
 * process, and a tracking point id, held under a parent TimingInterval. It has no id or PO type of
 * its own. When it has no versioning context, it takes the one from its parent. Setters record
 * real changes in changedProperties through firePropertyChange. internalFindDependencies reports
 * the two references, and updateExternalDependencies rewrites them when they are remapped.
 */
package com.alvilin.client.persistence.autogen;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jdom.Element;

/**
 * Generated base of TimingIntervalBound: its stored properties and change tracking.
 */
public abstract class TimingIntervalBoundAutoGen extends AbstractPO implements Serializable {
    private static final long serialVersionUID = 1L;
    protected String type;
    protected Reference<POType.BPD> bpdRef;
    protected Reference<POType.TWProcess> processRef;
    protected String trackingPointId;
    /**
     * Owning interval; set by the constructor or setParent without firing a change, and the
     * fallback source of the versioning context.
     */
    protected TimingInterval parent;
    protected Set<String> changedProperties;

    public TimingIntervalBoundAutoGen() {
    }

    public TimingIntervalBoundAutoGen(TimingInterval parent) {
        this.parent = parent;
    }

    public TimingInterval getParent() {
        return parent;
    }

    public void setParent(TimingInterval parent) {
        this.parent = parent;
    }

    /**
     * Its own context wins; only when that is null and parent is an AbstractPO is the parent's
     * context used, otherwise the result may still be null.
     */
    public VersioningContext getVersioningContext() {
        VersioningContext context = super.getVersioningContext();
        return context == null && parent instanceof AbstractPO ? ((AbstractPO) parent).getVersioningContext() : context;
    }

    /**
     * Returns null, as getPOType does; the bound carries no id of its own.
     */
    public ID getId() {
        return null;
    }

    public POType getPOType() {
        return null;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String newValue) {
        String oldValue = this.type;
        this.type = newValue;
        firePropertyChange("type", oldValue, newValue);
    }

    public Reference<POType.BPD> getBpdRef() {
        return this.bpdRef;
    }

    public void setBpdRef(Reference<POType.BPD> newValue) {
        Reference<POType.BPD> oldValue = this.bpdRef;
        this.bpdRef = newValue;
        firePropertyChange("bpdRef", oldValue, newValue);
    }

    public Reference<POType.TWProcess> getProcessRef() {
        return this.processRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> newValue) {
        Reference<POType.TWProcess> oldValue = this.processRef;
        this.processRef = newValue;
        firePropertyChange("processRef", oldValue, newValue);
    }

    public void setTrackingPointId(String newValue) {
        String oldValue = this.trackingPointId;
        this.trackingPointId = newValue;
        firePropertyChange("trackingPointId", oldValue, newValue);
    }

    /**
     * Appends to the superclass's collection, which has to accept additions; parent is not listed
     * as a property.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("type");
        result.add("bpdRef");
        result.add("processRef");
        result.add("trackingPointId");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("type")) return this.type;
        if (propertyName.equals("bpdRef")) return this.bpdRef;
        if (propertyName.equals("processRef")) return this.processRef;
        if (propertyName.equals("trackingPointId")) return this.trackingPointId;
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for the four names handled here, otherwise the superclass's answer; a value of
     * the wrong class throws ClassCastException, and stores go through the setters so they are
     * tracked.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("type")) {
            setType((String) propertyValue);
            return true;
        }
        if (propertyName.equals("bpdRef")) {
            setBpdRef((Reference<POType.BPD>) propertyValue);
            return true;
        }
        if (propertyName.equals("processRef")) {
            setProcessRef((Reference<POType.TWProcess>) propertyValue);
            return true;
        }
        if (propertyName.equals("trackingPointId")) {
            setTrackingPointId((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Only a change where the values are neither the same object nor equal is recorded; the
     * superclass is notified on every call either way.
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
     * Adds one dependency per non-null reference, naming it by appending the field name to
     * location; for example a location of "x/" gives "x/bpdRef" and "x/processRef". A null
     * reference adds nothing.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (bpdRef != null) l.add(new PODependency(sourceId, location + "bpdRef", bpdRef));
        if (processRef != null) l.add(new PODependency(sourceId, location + "processRef", processRef));
    }

    /**
     * Replaces each non-null reference found as a key with its mapped value, cast to the matching
     * type, through the setter so the replacement is tracked. rc is true when the superclass or
     * either replacement changed something.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (bpdRef != null && dependencyUpdates.containsKey(bpdRef)) {
            setBpdRef(POType.BPD.cast(dependencyUpdates.get(bpdRef)));
            rc = true;
        }
        if (processRef != null && dependencyUpdates.containsKey(processRef)) {
            setProcessRef(POType.TWProcess.cast(dependencyUpdates.get(processRef)));
            rc = true;
        }
        return rc;
    }

    /**
     * Own fields are written as child elements before the superclass's elements.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("type", type));
        root.addContent(createElementWithContent("bpdRef", bpdRef));
        root.addContent(createElementWithContent("processRef", processRef));
        root.addContent(createElementWithContent("trackingPointId", trackingPointId));
        super.toXML(root);
    }

    /**
     * Because getVersioningContext falls back to the parent, the copy is given the parent's
     * context explicitly when this bound has none. It shares the same Reference objects, has no
     * parent set here and is marked RECORD_STATE_NEW.
     */
    public AbstractPO clonePO() throws AlraNoException {
        TimingIntervalBound cloning = new TimingIntervalBound();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setType(this.type);
        cloning.setBpdRef(this.bpdRef);
        cloning.setProcessRef(this.processRef);
        cloning.setTrackingPointId(this.trackingPointId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
