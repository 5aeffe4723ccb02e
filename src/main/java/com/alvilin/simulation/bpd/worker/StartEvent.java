package com.alvilin.simulation.bpd.worker;

/**
 * A start event starts a number of instances, one every interval.
 */
public interface StartEvent
{
    void setInterval(long interval);

    void setInstanceCount(int count);
}
