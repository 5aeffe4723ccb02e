package com.alvilin.bpd.model.bpmn;

/**
 * Any object of a process diagram that carries an id.
 */
public interface BpmnObject
{
    public BpmnObjectId getBpmnId();
}
