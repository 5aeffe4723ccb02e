package com.alvilin.simulation.bpd;

/**
 * The participants that activities share; a task waits while all of them are busy.
 */
public interface BPDTaskWorkerPool
{
    void addWorker(BPDTaskWorker worker);
}
