/*
 * Simulates a split: it picks outgoing flows for a token by the code, drawing from the
 * simulation's shared Random, and hands the picked list to node.leave.
 */
package com.alvilin.simulation.bpd.impl.worker;

import com.alvilin.simulation.bpd.impl.SimBPDFlowImpl;
import com.alvilin.simulation.bpd.impl.SimBPDFlowObjectImpl;
import com.alvilin.simulation.bpd.impl.SimInstance;
import com.alvilin.simulation.bpd.worker.Split;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A split: 1 (AND) takes every outgoing flow, 2 (OR) each flow with even odds but at least one,
 * 3 (XOR) one flow chosen at random.
 */
public class SplitImpl extends AbstractWorkerImpl implements Split
{
    public SplitImpl(int code)
    {
        super(code);
    }

    public void arrive(SimBPDFlowObjectImpl node, SimInstance instance, SimBPDFlowImpl via)
    {
        List<SimBPDFlowImpl> outgoing = node.getOutgoing();
        Random random = node.getProcess().getSimulation().getRandom();
        List<SimBPDFlowImpl> chosen = new ArrayList<SimBPDFlowImpl>();
        // With no outgoing flows every code takes the empty list, which also keeps nextInt from
        // being called with 0.
        if (code == 1 || outgoing.isEmpty())
            chosen.addAll(outgoing);
        else if (code == 2)
        {
            // Each flow is kept on a coin flip; with three flows all are dropped one time in
            // eight, and then one is drawn at random.
            for (SimBPDFlowImpl flow : outgoing)
                if (random.nextBoolean()) chosen.add(flow);
            if (chosen.isEmpty())
                chosen.add(outgoing.get(random.nextInt(outgoing.size())));
        }
        else
            chosen.add(outgoing.get(random.nextInt(outgoing.size())));
        node.leave(instance, chosen);
    }
}
