package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPort;

import java.io.Serializable;

/**
 * An incoming or outgoing port of a flow object; flows are made between two ports.
 */
public class BPDPortImpl implements BPDPort, Serializable
{
    private static final long serialVersionUID = 1L;

    private final BpmnObjectId bpmnId;
    private final BPDFlowObjectImpl flowObject;

    BPDPortImpl(BpmnObjectId bpmnId, BPDFlowObjectImpl flowObject)
    {
        this.bpmnId = bpmnId;
        this.flowObject = flowObject;
    }

    public BpmnObjectId getBpmnId()
    {
        return bpmnId;
    }

    public BPDFlowObject getFlowObject()
    {
        return flowObject;
    }
}
