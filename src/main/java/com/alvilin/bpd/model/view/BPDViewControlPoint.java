package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnObject;

/**
 * A bend point of a flow, optionally in a lane.
 */
public interface BPDViewControlPoint extends BPDViewLocation, BpmnObject
{
    public BPDViewFlow getParentFlow();

    public BPDViewLane getLane();
}
