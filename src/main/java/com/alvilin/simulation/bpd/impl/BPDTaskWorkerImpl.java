package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.bpd.BPDTaskWorker;

/**
 * A simulated participant.
 */
public class BPDTaskWorkerImpl implements BPDTaskWorker
{
}
