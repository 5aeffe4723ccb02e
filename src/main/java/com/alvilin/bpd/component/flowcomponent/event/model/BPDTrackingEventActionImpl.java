/*
 * Holds the tracking kind of event action. It keeps a tracking UUID, set when the action is built
 * and again when it is cloned, and an ordered list of tracked variable uses that each point back
 * to this action. Uses are made either fresh with a new diagram id or, during restore, with an id
 * supplied by the caller. Export and overlay first handle the inherited properties, then pass a
 * visitor to visitChildren. Changing the tracking group id first rewrites the tracked variable
 * references and only then stores the new id.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDExportVisitor;
import com.alvilin.bpd.model.impl.BPDImportVisitor;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.core.TrackingUUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * This is a hand-written implementation class for BPDTrackingEventAction.
 */

public class BPDTrackingEventActionImpl extends BPDTrackingEventActionImplAG
        implements BPDEventActionInterface, Serializable {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDTrackingEventActionImpl.class.getName();

    public static final String PROPERTY_TRACKING_GROUP_ID = "trackingGroupId";
    public static final String TAG_TRACKED_VARIABLE_USE = "trackedVariableUse";

    // an arraylist so we keep the insertion order
    private List<TrackedVariableIdRef> trackedVariableUses = CollectionsFactory.newArrayList();

    /**
     * Each new action gets the next value from TrackingUUID.getNextTrackingUUID as its external
     * unique id.
     */
    public BPDTrackingEventActionImpl(BPDObjectIdImpl bpmnId, BPDEventActionImpl bPDEventImplArg) {
        super(bpmnId, bPDEventImplArg);
        setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
    }


    /**
     * Restore path: the use keeps the id it is given instead of taking a new one, and ele is not
     * read here. Each use is appended, so restored uses keep the order of these calls.
     */
    protected BPDTrackedVariableUseImpl createForRestoreTrackedVariableUse(BPDObjectIdImpl bpdCoordinatorId, Element ele) throws com.alvilin.bpd.model.bpmn.BpmnException {
        BPDTrackedVariableUseImpl _trackedVariableUseImpl = new BPDTrackedVariableUseImpl(bpdCoordinatorId, this);
        trackedVariableUses.add(_trackedVariableUseImpl);
        return _trackedVariableUseImpl;
    }


    /**
     * Linear search that compares getObjectId values with equals and returns the first match, or
     * null if none matches. Every entry is cast to BPDTrackedVariableUseImpl, so the list must
     * hold only that type, and bpmnId must not be null.
     */
    protected BPDTrackedVariableUseImpl getTrackedVariableUse(BpmnObjectId bpmnId) {
        for (TrackedVariableIdRef trackedVariableUse : trackedVariableUses) {
            BPDTrackedVariableUseImpl bpdTrackedVariableUseImpl = (BPDTrackedVariableUseImpl) trackedVariableUse;
            if (bpmnId.getObjectId().equals(bpdTrackedVariableUseImpl.getBpmnId().getObjectId()))
                return bpdTrackedVariableUseImpl;
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so any change a caller makes also changes this
     * action's uses.
     */
    public List<TrackedVariableIdRef> getTrackedVariableUses () {
        return trackedVariableUses;
    }

    /**
     * Removes the first entry equal to the argument. If there is no such entry the list stays as
     * it is.
     */
    public void removeTrackedVariableUse(BPDTrackedVariableUseImpl trackedVariableUseArg) {
        trackedVariableUses.remove(trackedVariableUseArg);
    }

    /**
     * The new use takes the diagram factory's next id and goes at the end of the list.
     */
    public BPDTrackedVariableUseImpl addTrackedVariableUse() {
        BPDTrackedVariableUseImpl _trackedVariableUseImpl = new BPDTrackedVariableUseImpl(
                BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        trackedVariableUses.add(_trackedVariableUseImpl);
        return _trackedVariableUseImpl;
    }

    /**
     * The inherited export writes this action's own properties into ele first, then the visitor
     * adds the children to the same element. A BpmnException is wrapped as an
     * ExportImportException.
     */
    public void export(Element ele, ExportImportContext exportImportContextArg) throws ExportImportException {
        super.export(ele, exportImportContextArg);
        BPDExportVisitor _visitor = new BPDExportVisitor(ele, exportImportContextArg);
        try {
            visitChildren(_visitor);
        } catch (com.alvilin.bpd.model.bpmn.BpmnException e) {
            throw ExportImportException.asExportImportException(e);
        }

    }

    /**
     * Catches every Exception, runtime ones included, and rethrows it wrapped, so callers only see
     * ExportImportException.
     */
    public void overlay(Element ele, ExportImportContext exportImportContextArg) throws ExportImportException {
        super.overlay(ele, exportImportContextArg);
        BPDImportVisitor _visitor = new BPDImportVisitor(ele, exportImportContextArg);
        try {
        visitChildren(ele, _visitor);
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }

    }

    /**
     * OVERRIDE: overriding updateDependencyTrackingGroupId() to
     * call TrackingGroup.fixUpTrackedVariableRefs() to update the
     trackedVariableIds for the TrackingGroup in the updated id
     */
    protected boolean updateDependencyTrackingGroupId(Reference<POType.TrackingGroup> id) {
        // An id equal to the current one changes nothing and returns false. A null id never
        // matches, so null always goes on to the fixup, even when the current id is also null.
        if ((id!=null) && id.equals(getTrackingGroupId()))
            return false;

        // The old group id is read here, before setTrackingGroupId replaces it, so
        // fixUpTrackedVariableRefs gets both the old and the new id. Swapping these two steps
        // would pass the new id twice. The diagram must be a runtime BPDBusinessProcessDiagram, or
        // the cast fails.
        TrackingGroup.fixUpTrackedVariableRefs(((BPDBusinessProcessDiagram) getDiagram()).getVersioningContext(),
                                               getTrackedVariableUses(),
                                               getTrackingGroupId(),
                                               id);
        setTrackingGroupId(id);
        return true;
    }

    /**
     * The clone gets its own tracking UUID, so it and the original never share one, and its own
     * copies of the tracked variable uses.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the clone would still share the original's list
        // until it is replaced below.
        BPDTrackingEventActionImpl cloned = (BPDTrackingEventActionImpl)super.clone();
        cloned.setExternalUniqueId(TrackingUUID.getNextTrackingUUID());
        cloned.trackedVariableUses = CollectionsFactory.newArrayList();
        for (TrackedVariableIdRef trackedVariableUse : trackedVariableUses) {
            BPDTrackedVariableUseImpl useClone = (BPDTrackedVariableUseImpl) ((BPDTrackedVariableUseImpl) trackedVariableUse).clone();
            // Points the copied use back at the clone, so that remove() on that use changes the
            // clone's list and not the original's.
            useClone.trackingEvent = cloned;
            cloned.trackedVariableUses.add(useClone);
        }
        return cloned;
    }
}
