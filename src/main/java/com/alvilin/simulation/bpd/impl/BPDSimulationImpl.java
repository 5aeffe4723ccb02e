package com.alvilin.simulation.bpd.impl;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.impl.SimulationImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A simulation of process diagrams: when run, each added process starts its start events, and
 * the event loop then moves the instances' tokens through the flow objects.
 */
public class BPDSimulationImpl extends SimulationImpl
{
    private final List<SimBPDProcessImpl> processes = new ArrayList<SimBPDProcessImpl>();

    public BPDSimulationImpl(Random random, TimelineContentSink timelineSink)
    {
        super(random, timelineSink);
    }

    public void addProcess(SimBPDProcess process)
    {
        processes.add((SimBPDProcessImpl) process);
    }

    public void run()
    {
        for (SimBPDProcessImpl process : processes)
            process.start(this);
        super.run();
    }
}
