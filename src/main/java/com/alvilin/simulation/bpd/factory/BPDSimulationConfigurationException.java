package com.alvilin.simulation.bpd.factory;

/**
 * A model element could not be turned into its simulation object.
 */
public class BPDSimulationConfigurationException extends Exception
{
    private static final long serialVersionUID = 1L;
}
