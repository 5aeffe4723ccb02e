/*
 * Simulates an activity: a token reaching it opens a process item, reported started now, and a job
 * scheduled after the duration reports the item completed and moves the token along every outgoing
 * flow.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimBPDProcessImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.Activity;

/**
 * An activity: each token is worked on for the duration, reported as a started and a completed
 * process item, then passed on.
 */
public class ActivityImpl extends AbstractWorkerImpl implements Activity
{
    /**
     * Zero unless set, which schedules the completion with no delay.
     */
    private long duration;

    public ActivityImpl()
    {
        this(0);
    }

    /**
     * Lets subclasses pass their own code; the public constructor uses 0.
     */
    protected ActivityImpl(int code)
    {
        super(code);
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void arrive(final SimBPDFlowObjectImpl node, final SimInstance instance, SimBPDFlowImpl via)
    {
        final SimBPDProcessImpl process = node.getProcess();
        final TimelineContentSink sink = process.getSink();
        final long itemId = process.getSimulation().newId("item");
        // The start time is kept so the completion can report the elapsed time, e.g. started at
        // 1000 and executed at 1300 gives 300.
        final long started = process.getSimulation().getCurrentTime();
        sink.processItemStarted(started, process.getProcessGuid(), process.getSnapshotId(), instance.getId(), itemId,
            process.getProcessGuid(), node.getId(), process.getSnapshotId());
        process.getSimulation().scheduleJobIn(new ForegroundSimulationJob()
        {
            public void execute(long time)
            {
                sink.processItemCompleted(time, process.getProcessGuid(), process.getSnapshotId(), instance.getId(), itemId,
                    process.getProcessGuid(), node.getId(), time - started, process.getSnapshotId());
                // The token leaves only after the completion is reported, so the sink sees the
                // item end before anything downstream starts.
                node.leave(instance, node.getOutgoing());
            }
        }, duration);
    }
}
