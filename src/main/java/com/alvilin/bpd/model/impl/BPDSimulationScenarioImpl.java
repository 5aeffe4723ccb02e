/*
 * Holds one named simulation scenario of a diagram; name and id come from the superclass, and this
 * class adds its element name and the owning diagram.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;

import java.io.Serializable;

/**
 * A named simulation scenario of a diagram.
 */
public class BPDSimulationScenarioImpl extends BPDObjectImpl implements BPDSimulationScenario, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Set once by the constructor and returned by getDiagram.
     */
    private BPDBusinessProcessDiagramImpl diagram;

    public BPDSimulationScenarioImpl(BPDObjectIdImpl id, BPDBusinessProcessDiagramImpl diagram)
    {
        super(id);
        this.diagram = diagram;
    }

    public String getElementName()
    {
        return "simulationScenario";
    }

    public BpmnBusinessProcessDiagram getDiagram()
    {
        return diagram;
    }
}
