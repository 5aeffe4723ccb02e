package com.alvilin.simulation.bpd.factory;

/**
 * The factory handed to {@link BPDSimulationProcessConfigurer#configureProcess}; the configurer is
 * the one that builds nested processes, so the factory itself carries nothing yet.
 */
public class BPDSimulationFactory
{
}
