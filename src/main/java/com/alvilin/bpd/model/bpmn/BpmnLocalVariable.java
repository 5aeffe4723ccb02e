package com.alvilin.bpd.model.bpmn;

/**
 * A named variable of a process diagram.
 */
public interface BpmnLocalVariable extends BpmnObject
{
    public String getName();
}
