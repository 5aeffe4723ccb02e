package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;

/**
 * What a simulated flow object does with the tokens that reach it. The code tells the variant
 * (see DefaultInstanceFactory).
 */
public abstract class AbstractWorkerImpl
{
    protected final int code;

    protected AbstractWorkerImpl(int code)
    {
        this.code = code;
    }

    /**
     * Called once when the simulation starts.
     */
    public void start(SimBPDFlowObjectImpl node)
    {
    }

    /**
     * A token of the instance reaches the node over the flow (null when it starts there).
     */
    public abstract void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via);
}
