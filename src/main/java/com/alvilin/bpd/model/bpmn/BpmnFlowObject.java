package com.alvilin.bpd.model.bpmn;

import com.alvilin.bpd.model.runtime.BPDLane;

/**
 * An event, activity or gateway of a process diagram.
 */
public interface BpmnFlowObject extends BpmnObject
{
    public String getName();

    public BPDLane getLane();
}
