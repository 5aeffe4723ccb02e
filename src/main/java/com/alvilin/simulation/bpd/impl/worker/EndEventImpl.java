package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.EndEvent;

/**
 * An end event: 3000 and 3003 (message) consume the token (the instance completes with its last
 * token), 3001 fails the instance, 3002 terminates it at once.
 */
public class EndEventImpl extends AbstractWorkerImpl implements EndEvent
{
    public EndEventImpl(int code)
    {
        super(code);
    }

    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        if (code == 3001)
            node.getProcess().fail(instance, "Exception end event " + node.getId());
        else if (code == 3002)
            node.getProcess().complete(instance);
        else
            node.consume(instance);
    }
}
