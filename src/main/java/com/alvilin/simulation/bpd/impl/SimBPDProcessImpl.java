/*
 * Holds one simulated process's flow objects and flows, and reports the life of its instances to
 * the simulation's timeline sink. start must run before newInstance, complete, fail or getSink,
 * since they all reach the sink through the simulation it stores. newInstance reports a start;
 * complete or fail reports the end once, after which the instance is marked done.
 */
package com.alvilin.simulation.bpd.impl;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.impl.worker.AbstractWorkerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A simulated process: it starts and ends its instances and reports them to the timeline sink.
 */
public class SimBPDProcessImpl implements SimBPDProcess
{
    private String processGuid;
    private String snapshotId;
    private final List<SimBPDFlowObjectImpl> flowObjects = new ArrayList<SimBPDFlowObjectImpl>();
    private final List<SimBPDFlowImpl> flows = new ArrayList<SimBPDFlowImpl>();
    /**
     * Null until start is called.
     */
    private BPDSimulationImpl simulation;

    public void setProcessGuid(String processGuid)
    {
        this.processGuid = processGuid;
    }

    public String getProcessGuid()
    {
        return processGuid;
    }

    public void setSnapshotId(String snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public String getSnapshotId()
    {
        return snapshotId;
    }

    public void addFlowObject(SimBPDFlowObject flowObject)
    {
        // The cast throws ClassCastException for any other implementation; the back-link set here
        // is how workers reach this process through node.getProcess().
        SimBPDFlowObjectImpl impl = (SimBPDFlowObjectImpl) flowObject;
        impl.setProcess(this);
        flowObjects.add(impl);
    }

    public void addFlow(SimBPDFlow flow)
    {
        flows.add((SimBPDFlowImpl) flow);
    }

    public BPDSimulationImpl getSimulation()
    {
        return simulation;
    }

    public TimelineContentSink getSink()
    {
        return simulation.getTimelineSink();
    }

    List<SimBPDFlowImpl> getFlows()
    {
        return flows;
    }

    void start(BPDSimulationImpl simulation)
    {
        this.simulation = simulation;
        // Workers that are not AbstractWorkerImpl are skipped; start events schedule their first
        // instance from here.
        for (SimBPDFlowObjectImpl flowObject : flowObjects)
        {
            if (flowObject.getWorker() instanceof AbstractWorkerImpl)
                ((AbstractWorkerImpl) flowObject.getWorker()).start(flowObject);
        }
    }

    public SimInstance newInstance()
    {
        SimInstance instance = new SimInstance(simulation.newId("instance"), simulation.getCurrentTime());
        getSink().instanceStarted(instance.startTime, processGuid, instance.id, snapshotId);
        return instance;
    }

    public void complete(SimInstance instance)
    {
        // The done flag makes the first of complete and fail win, so each instance is reported as
        // ended at most once; the duration is the current time minus the start, e.g. started at
        // 100 and completed at 250 gives 150.
        if (instance.done) return;
        instance.done = true;
        long now = simulation.getCurrentTime();
        getSink().instanceCompleted(now, processGuid, instance.id, now - instance.startTime, snapshotId);
    }

    public void fail(SimInstance instance, String error)
    {
        if (instance.done) return;
        instance.done = true;
        long now = simulation.getCurrentTime();
        getSink().instanceFailed(now, processGuid, instance.id, now - instance.startTime, error, null, snapshotId);
    }
}
