package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.bpd.BPDTaskWorker;
import com.alvilin.simulation.bpd.BPDTaskWorkerPool;
import com.alvilin.simulation.bpd.impl.BPDTaskWorkerPoolImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimBPDProcessImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.Activity;

/**
 * An activity: each token is worked on for the duration (with a worker of the pool, waiting for
 * one if all are busy), reported as a started and a completed process item, then passed on.
 */
public class ActivityImpl extends AbstractWorkerImpl implements Activity
{
    private long duration;
    private BPDTaskWorkerPoolImpl workerPool;

    public ActivityImpl()
    {
        this(0);
    }

    protected ActivityImpl(int code)
    {
        super(code);
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setWorkerPool(BPDTaskWorkerPool pool)
    {
        this.workerPool = (BPDTaskWorkerPoolImpl) pool;
    }

    public void arrive(final SimBPDFlowObjectImpl node, final SimInstance instance, SimBPDFlowImpl via)
    {
        if (workerPool == null)
            work(node, instance, null);
        else
            workerPool.acquire(new BPDTaskWorkerPoolImpl.Task()
            {
                public void granted(BPDTaskWorker worker)
                {
                    work(node, instance, worker);
                }
            });
    }

    private void work(final SimBPDFlowObjectImpl node, final SimInstance instance, final BPDTaskWorker worker)
    {
        final SimBPDProcessImpl process = node.getProcess();
        final TimelineContentSink sink = process.getSink();
        final long itemId = process.getSimulation().newId("item");
        final long started = process.getSimulation().getCurrentTime();
        sink.processItemStarted(started, process.getProcessGuid(), process.getSnapshotId(), instance.getId(), itemId,
            process.getProcessGuid(), node.getId(), process.getSnapshotId());
        process.getSimulation().scheduleJobIn(new ForegroundSimulationJob()
        {
            public void execute(long time)
            {
                sink.processItemCompleted(time, process.getProcessGuid(), process.getSnapshotId(), instance.getId(), itemId,
                    process.getProcessGuid(), node.getId(), time - started, process.getSnapshotId());
                if (worker != null)
                    workerPool.release(worker);
                node.leave(instance, node.getOutgoing());
            }
        }, duration);
    }
}
