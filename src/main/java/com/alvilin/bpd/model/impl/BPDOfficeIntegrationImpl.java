/*
 * Holds the office integration settings of one diagram and keeps a reference to that diagram so
 * getDiagram can return it; no properties of its own are added.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;

import java.io.Serializable;

/**
 * Office integration settings of a diagram.
 */
public class BPDOfficeIntegrationImpl extends BPDBeanPropertiesImpl implements Serializable
{
    private static final long serialVersionUID = 1L;

    private BPDBusinessProcessDiagramImpl diagram;

    BPDOfficeIntegrationImpl(BPDBusinessProcessDiagramImpl diagram)
    {
        this.diagram = diagram;
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return diagram;
    }
}
