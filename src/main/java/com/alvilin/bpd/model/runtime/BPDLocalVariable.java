package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;
import com.alvilin.bpd.model.impl.BPDPoolImpl;

/**
 * A private variable of a pool.
 */
public interface BPDLocalVariable extends BPDObject, BpmnLocalVariable
{
    public BPDPoolImpl getParent();
}
