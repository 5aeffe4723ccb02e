package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;

/**
 * An intermediate event (2000 none, 2001 message, 2002 timer): the token waits for the delay.
 */
public class IntermediateEventImpl extends AbstractWorkerImpl implements IntermediateEvent
{
    private long delay;

    public IntermediateEventImpl(int code)
    {
        super(code);
    }

    public void setDelay(long delay)
    {
        this.delay = delay;
    }

    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        leaveAfter(node, instance, delay);
    }
}
