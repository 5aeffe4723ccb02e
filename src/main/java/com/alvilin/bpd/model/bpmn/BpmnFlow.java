package com.alvilin.bpd.model.bpmn;

/**
 * A sequence or message flow between two flow objects.
 */
public interface BpmnFlow extends BpmnObject
{
}
