/*
 * Settings of a tracking event action: the tracking group it writes to, an external unique id, and
 * a set of tracked variable uses that are its children. It belongs to one event action, set in the
 * constructor and replaced by cloneFor, and it reaches its diagram through that action. Subclasses
 * supply the list of uses and the lookup and creation used when restoring. The properties travel
 * through XML in propertiesToXML and propertiesFromXML, which export and overlay reuse. Only the
 * tracking group is reported as an external dependency, and it can be remapped.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Settings of a tracking action: the tracking group written to, a unique id of the tracking point,
 * and the tracked variable uses (its children).
 */
public abstract class BPDTrackingEventActionImplAG extends BPDBeanPropertiesWithIdImpl implements BPDEventActionInterface, Cloneable, Serializable
{
    private static final long serialVersionUID = 1L;

    protected Reference<POType.TrackingGroup> trackingGroupId;
    protected String externalUniqueId;

    /**
     * The owning event action; the diagram lookup goes through it.
     */
    private BPDEventActionImpl action;

    BPDTrackingEventActionImplAG(BPDObjectIdImpl id, BPDEventActionImpl action)
    {
        super(id);
        this.action = action;
    }

    public String getComponentType()
    {
        return BPDEventActionImpl.TRACKING_ELEMENT;
    }

    public BPDEventActionImpl getAction()
    {
        return action;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        // Returns null when there is no owning action, instead of throwing an exception.
        return action == null ? null : action.getDiagram();
    }

    public abstract List<TrackedVariableIdRef> getTrackedVariableUses();

    protected abstract BPDTrackedVariableUseImpl getTrackedVariableUse(BpmnObjectId bpmnId);

    protected abstract BPDTrackedVariableUseImpl createForRestoreTrackedVariableUse(BPDObjectIdImpl id, Element element) throws BpmnException;

    public Reference<POType.TrackingGroup> getTrackingGroupId()
    {
        return trackingGroupId;
    }

    public void setTrackingGroupId(Reference<POType.TrackingGroup> newValue)
    {
        Reference<POType.TrackingGroup> oldValue = trackingGroupId;
        trackingGroupId = newValue;
        // The property name is shared with the XML tag and with the dependency location suffix, so
        // all three stay aligned.
        firePropertyChange(BPDTrackingEventActionImpl.PROPERTY_TRACKING_GROUP_ID, oldValue, newValue);
    }

    public String getExternalUniqueId()
    {
        return externalUniqueId;
    }

    public void setExternalUniqueId(String newValue)
    {
        String oldValue = externalUniqueId;
        externalUniqueId = newValue;
        firePropertyChange("externalUniqueId", oldValue, newValue);
    }

    protected boolean updateDependencyTrackingGroupId(Reference<POType.TrackingGroup> id)
    {
        setTrackingGroupId(id);
        // Always reports a change, even when the replacement equals the current group.
        return true;
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(BPDTrackingEventActionImpl.PROPERTY_TRACKING_GROUP_ID);
        result.add("externalUniqueId");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if (BPDTrackingEventActionImpl.PROPERTY_TRACKING_GROUP_ID.equals(propertyName)) return getTrackingGroupId();
        if ("externalUniqueId".equals(propertyName)) return getExternalUniqueId();
        return super.getPropertyValue(propertyName);
    }

    public void propertiesToXML(Element element)
    {
        super.propertiesToXML(element);
        if (trackingGroupId != null)
        {
            Element child = new Element(BPDTrackingEventActionImpl.PROPERTY_TRACKING_GROUP_ID);
            XMLHelper.toXML(child, trackingGroupId);
            element.addContent(child);
        }
        if (externalUniqueId != null)
            element.addContent(new Element("externalUniqueId").setText(externalUniqueId));
    }

    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        Element child = element.getChild(BPDTrackingEventActionImpl.PROPERTY_TRACKING_GROUP_ID);
        // Each optional element replaces its field only when present, so a partial element
        // overlays just what it contains.
        if (child != null)
            trackingGroupId = XMLHelper.referenceFromXML(POType.TrackingGroup, child);
        if (element.getChild("externalUniqueId") != null)
            externalUniqueId = XMLHelper.stringFromXML(element.getChild("externalUniqueId"));
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        propertiesToXML(element);
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            propertiesFromXML(element);
        }
        catch (BpmnException e)
        {
            // Turns the XML read error into the exception type that this method declares.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // The visitor sees the uses in the order the subclass's list returns them.
        visitList(BPDTrackingEventActionImpl.TAG_TRACKED_VARIABLE_USE, getTrackedVariableUses(), visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        for (Object o : element.getChildren(BPDTrackingEventActionImpl.TAG_TRACKED_VARIABLE_USE))
        {
            Element child = (Element) o;
            // Reuses the id stored on the XML child, or assigns a new one, so a use already in
            // memory is matched by id.
            BPDObjectIdImpl id = getOrCreateObjectId(child);
            BPDTrackedVariableUseImpl use = getTrackedVariableUse(id);
            // A use that matches is overlaid in place, and only unmatched children create new
            // uses; restoring the same XML twice therefore does not duplicate uses.
            if (use == null)
                use = createForRestoreTrackedVariableUse(id, child);
            // Each use reads its own child element, so the uses restore in document order.
            use.accept(child, visitor);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        if (trackingGroupId != null)
            dependencies.add(new PODependency(sourceId, location + BPDTrackingEventActionImpl.PROPERTY_TRACKING_GROUP_ID, trackingGroupId));
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Replaces the group only when the map has the current reference as a key, and reports
        // whether anything was replaced.
        if (trackingGroupId != null && dependencyUpdates.containsKey(trackingGroupId))
            return updateDependencyTrackingGroupId((Reference<POType.TrackingGroup>) dependencyUpdates.get(trackingGroupId));
        return false;
    }

    Object cloneFor(BPDEventActionImpl actionClone) throws CloneNotSupportedException
    {
        // Clones, then binds the copy to the copied action rather than to the original one.
        BPDTrackingEventActionImplAG clone = (BPDTrackingEventActionImplAG) clone();
        clone.action = actionClone;
        return clone;
    }
}
