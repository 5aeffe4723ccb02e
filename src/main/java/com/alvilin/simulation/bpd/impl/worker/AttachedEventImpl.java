package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.AttachedEvent;

/**
 * An event attached to an activity (4000 none, 4002 message, 4003 exception, 4004 timer): a
 * token reaching it leaves along its flows.
 */
public class AttachedEventImpl extends AbstractWorkerImpl implements AttachedEvent
{
    public AttachedEventImpl(int code)
    {
        super(code);
    }

    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        node.leave(instance, node.getOutgoing());
    }
}
