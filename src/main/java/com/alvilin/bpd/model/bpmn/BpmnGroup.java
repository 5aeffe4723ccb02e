package com.alvilin.bpd.model.bpmn;

/**
 * An arbitrary set of flow objects.
 */
public interface BpmnGroup extends BpmnObject
{
}
