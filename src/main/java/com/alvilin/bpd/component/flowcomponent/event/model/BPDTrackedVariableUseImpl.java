package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.component.trackingpoint.persistence.TrackedVariableIdRef;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

/**
 * hand written implementation of a BPDTrackedVariableUse.
 */

public class BPDTrackedVariableUseImpl extends BPDTrackedVariableUseImplAG
        implements TrackedVariableIdRef {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDTrackedVariableUseImpl.class.getName();

    BPDTrackingEventActionImpl trackingEvent;

    public BPDTrackedVariableUseImpl(BPDObjectIdImpl bPDObjectIdImplArg, BPDTrackingEventActionImpl trackingEventArg) {
        super(bPDObjectIdImplArg);
        trackingEvent = trackingEventArg;
    }

    /**
     * trackingEvent is set in the constructor, or to the copy when the action is cloned; a null one
     * fails here and in remove().
     */
    public BpmnBusinessProcessDiagram getDiagram() {
        return trackingEvent.getDiagram();
    }

    public String getElementName() {
        return "trackedVariableUse";
    }

    /**
     * trackedVariable must not be null. Only its id is stored, not the object.
     */
    public void setTrackedVariable(TrackedVariable trackedVariable) {
        setTrackedVariableId(trackedVariable.getId());
    }

    /**
     * The owning tracking event holds the list of uses, so removal goes through it.
     */
    public void remove() {
        trackingEvent.removeTrackedVariableUse(this);
    }
}
