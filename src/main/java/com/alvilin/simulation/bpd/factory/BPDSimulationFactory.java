package com.alvilin.simulation.bpd.factory;

/**
 * Hands the instance factory to the configurer, which uses it to build the simulation objects of
 * nested processes.
 */
public class BPDSimulationFactory
{
    private final BPDSimulationInstanceFactory instanceFactory;

    public BPDSimulationFactory(BPDSimulationInstanceFactory instanceFactory)
    {
        this.instanceFactory = instanceFactory;
    }

    public BPDSimulationInstanceFactory getInstanceFactory()
    {
        return instanceFactory;
    }
}
