/*
 * Directed edge of a simulated process graph, holding an id and its source and target flow
 * objects. The setters take the interface type but cast to SimBPDFlowObjectImpl, so another
 * implementation causes a ClassCastException. Flow objects find their edges by comparing these
 * references.
 */
package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;

/**
 * A simulated flow between two flow objects.
 */
public class SimBPDFlowImpl implements SimBPDFlow
{
    private String id;
    private SimBPDFlowObjectImpl source;
    private SimBPDFlowObjectImpl target;

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setSource(SimBPDFlowObject source)
    {
        this.source = (SimBPDFlowObjectImpl) source;
    }

    public SimBPDFlowObjectImpl getSource()
    {
        return source;
    }

    public void setTarget(SimBPDFlowObject target)
    {
        this.target = (SimBPDFlowObjectImpl) target;
    }

    public SimBPDFlowObjectImpl getTarget()
    {
        return target;
    }
}
