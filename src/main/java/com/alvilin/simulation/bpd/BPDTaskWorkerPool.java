package com.alvilin.simulation.bpd;

/**
 * The participants that activities share.
 */
public interface BPDTaskWorkerPool
{
}
