/*
 * Node of a simulated process graph that moves an instance's tokens. arrive passes a token to the
 * node's AbstractWorkerImpl worker; leave sends it along chosen flows to their targets, and
 * consume drops it. setProcess must run before getIncoming, getOutgoing, leave or consume, which
 * all go through the process.
 */
package com.alvilin.simulation.bpd.impl;

import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.impl.worker.AbstractWorkerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A simulated flow object. Tokens arrive here and its worker decides when and where they leave;
 * an instance completes when its last token is consumed.
 */
public class SimBPDFlowObjectImpl implements SimBPDFlowObject
{
    private String id;
    /**
     * Stored as Object, but arrive casts it to AbstractWorkerImpl.
     */
    private Object worker;
    private SimBPDProcessImpl process;

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setWorker(Object worker)
    {
        this.worker = worker;
    }

    public Object getWorker()
    {
        return worker;
    }

    void setProcess(SimBPDProcessImpl process)
    {
        this.process = process;
    }

    public SimBPDProcessImpl getProcess()
    {
        return process;
    }

    /**
     * Scans all of the process's flows by reference on each call and returns a new list, which the
     * caller may modify.
     */
    public List<SimBPDFlowImpl> getOutgoing()
    {
        List<SimBPDFlowImpl> result = new ArrayList<SimBPDFlowImpl>();
        for (SimBPDFlowImpl flow : process.getFlows())
            if (flow.getSource() == this) result.add(flow);
        return result;
    }

    public List<SimBPDFlowImpl> getIncoming()
    {
        List<SimBPDFlowImpl> result = new ArrayList<SimBPDFlowImpl>();
        for (SimBPDFlowImpl flow : process.getFlows())
            if (flow.getTarget() == this) result.add(flow);
        return result;
    }

    public void arrive(SimInstance instance, SimBPDFlowImpl via)
    {
        // Tokens that reach an instance already done are ignored.
        if (!instance.done)
            ((AbstractWorkerImpl) worker).arrive(this, instance, via);
    }

    /**
     * The token leaves along the given flows (one token each); with no flows it is consumed.
     */
    public void leave(SimInstance instance, List<SimBPDFlowImpl> flows)
    {
        if (instance.done) return;
        if (flows.isEmpty())
        {
            consume(instance);
            return;
        }
        // One token in and n out changes the count by n-1. Example: 1 token leaving along 3 flows
        // gives 3.
        instance.tokens += flows.size() - 1;
        // Every flow in the list is traversed at the same simulated time.
        long now = process.getSimulation().getCurrentTime();
        for (SimBPDFlowImpl flow : flows)
        {
            // The traversal is recorded before the target receives the token, so it precedes
            // anything the target records on arrival.
            process.getSink().flowTraversed(now, process.getProcessGuid(), process.getSnapshotId(), instance.id,
                process.getProcessGuid(), flow.getId(), process.getSnapshotId());
            // Arrival is a direct call, so the target's worker runs before the next flow is
            // traversed.
            flow.getTarget().arrive(instance, flow);
        }
    }

    public void consume(SimInstance instance)
    {
        // Pre-decrement: a count of 1 reaches 0 and completes the instance, and <= 0 also catches
        // a count already at or below zero.
        if (--instance.tokens <= 0)
            process.complete(instance);
    }
}
