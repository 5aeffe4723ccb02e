package com.alvilin.bpd.component.flowcomponent.event.model;

/**
 * One action of an event, of one of the BpmnEventAction types.
 */
public interface BPDEventAction extends BpmnEventAction
{
}
