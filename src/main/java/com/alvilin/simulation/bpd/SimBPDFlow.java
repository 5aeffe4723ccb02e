package com.alvilin.simulation.bpd;

/**
 * A simulated flow from one flow object to another.
 */
public interface SimBPDFlow
{
    void setId(String id);

    String getId();

    void setSource(SimBPDFlowObject source);

    void setTarget(SimBPDFlowObject target);
}
