package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnFlow;

/**
 * View interface of a flow.
 */
public interface BPDViewFlow extends BPDViewObject, BpmnFlow
{
}
