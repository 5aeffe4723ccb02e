package com.alvilin.bpd.model.bpmn;

/**
 * Identifies an object inside a process diagram. Two ids are equal when their object id strings
 * are equal.
 */
public interface BpmnObjectId
{
    public String getObjectId();
}
