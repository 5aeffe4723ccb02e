package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.bpd.BPDTaskWorker;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Shares its workers among tasks: a task gets a free worker or waits, first come first served,
 * until one is released.
 */
public class BPDTaskWorkerPoolImpl implements BPDTaskWorkerPool
{
    /**
     * Work that needs a worker.
     */
    public interface Task
    {
        void granted(BPDTaskWorker worker);
    }

    private final List<BPDTaskWorker> free = new ArrayList<BPDTaskWorker>();
    private final Deque<Task> waiting = new ArrayDeque<Task>();

    public void addWorker(BPDTaskWorker worker)
    {
        release(worker);
    }

    public void acquire(Task task)
    {
        if (free.isEmpty())
            waiting.add(task);
        else
            task.granted(free.remove(0));
    }

    public void release(BPDTaskWorker worker)
    {
        if (waiting.isEmpty())
            free.add(worker);
        else
            waiting.poll().granted(worker);
    }
}
