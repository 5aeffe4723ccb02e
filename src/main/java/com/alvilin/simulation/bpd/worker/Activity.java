package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.BPDTaskWorkerPool;

/**
 * An activity takes its duration; with a worker pool, it also holds a worker for that time.
 */
public interface Activity
{
    void setDuration(long duration);

    void setWorkerPool(BPDTaskWorkerPool pool);
}
