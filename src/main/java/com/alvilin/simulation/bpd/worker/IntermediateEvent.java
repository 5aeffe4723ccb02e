package com.alvilin.simulation.bpd.worker;

/**
 * An intermediate event passes a token on along its flows.
 */
public interface IntermediateEvent
{
}
