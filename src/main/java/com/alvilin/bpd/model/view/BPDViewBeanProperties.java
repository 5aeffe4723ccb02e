package com.alvilin.bpd.model.view;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;

/**
 * An object of the editing model that knows the diagram it belongs to.
 */
public interface BPDViewBeanProperties
{
    public BpmnBusinessProcessDiagram getDiagram();
}
