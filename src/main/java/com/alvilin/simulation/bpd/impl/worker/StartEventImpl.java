package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.StartEvent;

/**
 * A start event (1000 none, 1001 message, 1002 injection): from the simulation's start it begins
 * a new instance every interval until the instance count is reached.
 */
public class StartEventImpl extends AbstractWorkerImpl implements StartEvent
{
    private long interval;
    private int instanceCount = 1;

    public StartEventImpl(int code)
    {
        super(code);
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    public void setInstanceCount(int count)
    {
        this.instanceCount = count;
    }

    public void start(final SimBPDFlowObjectImpl node)
    {
        if (instanceCount > 0)
            node.getProcess().getSimulation().scheduleJobIn(new ForegroundSimulationJob()
            {
                private int started;

                public void execute(long time)
                {
                    SimInstance instance = node.getProcess().newInstance();
                    if (++started < instanceCount)
                        node.getProcess().getSimulation().scheduleJobIn(this, interval);
                    node.leave(instance, node.getOutgoing());
                }
            }, 0);
    }

    /**
     * A token reaching a start event inside a process goes straight on.
     */
    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        node.leave(instance, node.getOutgoing());
    }
}
