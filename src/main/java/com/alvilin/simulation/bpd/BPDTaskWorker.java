package com.alvilin.simulation.bpd;

/**
 * A participant who works on the tasks of activities.
 */
public interface BPDTaskWorker
{
}
