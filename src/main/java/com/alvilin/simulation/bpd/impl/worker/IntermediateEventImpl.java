package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.IntermediateEvent;

/**
 * An intermediate event (2000 none, 2001 message, 2002 timer): a token reaching it leaves along
 * its flows.
 */
public class IntermediateEventImpl extends AbstractWorkerImpl implements IntermediateEvent
{
    public IntermediateEventImpl(int code)
    {
        super(code);
    }

    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        node.leave(instance, node.getOutgoing());
    }
}
