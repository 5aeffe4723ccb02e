package com.alvilin.simulation.bpd.worker;

/**
 * An activity takes its duration.
 */
public interface Activity
{
    void setDuration(long duration);
}
