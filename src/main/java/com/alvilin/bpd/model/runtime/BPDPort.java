package com.alvilin.bpd.model.runtime;

/**
 * An incoming or outgoing connection point of a flow object.
 */
public interface BPDPort extends BPDObject
{
    public BPDFlowObject getFlowObject();
}
