package com.alvilin.bpd.model.runtime;

/**
 * A named set of simulation settings of a diagram.
 */
public interface BPDSimulationScenario extends BPDObject
{
    public String getName();
}
