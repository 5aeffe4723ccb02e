package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.bpd.BPDTaskWorkerPool;

/**
 * The participants that activities share.
 */
public class BPDTaskWorkerPoolImpl implements BPDTaskWorkerPool
{
}
