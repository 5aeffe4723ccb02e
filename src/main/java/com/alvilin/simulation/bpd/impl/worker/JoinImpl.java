package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.Join;

import java.util.HashMap;
import java.util.Map;

/**
 * A join: 1 (AND) waits for a token of the instance over each incoming flow and then lets one
 * token go on; 2 (OR) and 3 (XOR) pass every token on.
 */
public class JoinImpl extends AbstractWorkerImpl implements Join
{
    private final Map<SimInstance, Integer> arrived = new HashMap<SimInstance, Integer>();

    public JoinImpl(int code)
    {
        super(code);
    }

    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        if (code != 1)
        {
            node.leave(instance, node.getOutgoing());
            return;
        }
        int count = arrived.containsKey(instance) ? arrived.get(instance) + 1 : 1;
        if (count < node.getIncoming().size())
        {
            arrived.put(instance, count);
            node.consume(instance);
        }
        else
        {
            arrived.remove(instance);
            node.leave(instance, node.getOutgoing());
        }
    }
}
