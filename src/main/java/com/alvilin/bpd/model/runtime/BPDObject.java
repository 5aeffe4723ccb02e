package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnObject;

/**
 * Base of the runtime model interfaces: an object of a process diagram.
 */
public interface BPDObject extends BpmnObject
{
}
