package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.bpd.BPDTaskWorker;

/**
 * A simulated participant.
 */
public class BPDTaskWorkerImpl implements BPDTaskWorker
{
    private String name;

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
