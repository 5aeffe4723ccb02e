package com.alvilin.simulation.bpd.worker;

/**
 * An intermediate event holds a token for its delay (a timer's wait).
 */
public interface IntermediateEvent
{
    void setDelay(long delay);
}
