package com.alvilin.simulation.bpd.impl;

/**
 * One simulated process instance: its id, start time and the number of its live tokens.
 */
public class SimInstance
{
    final long id;
    final long startTime;
    int tokens = 1;
    boolean done;

    SimInstance(long id, long startTime)
    {
        this.id = id;
        this.startTime = startTime;
    }

    public long getId()
    {
        return id;
    }

    public boolean isDone()
    {
        return done;
    }
}
