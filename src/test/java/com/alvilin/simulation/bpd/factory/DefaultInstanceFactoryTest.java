/*
 * Builds small process diagrams from the factory's flow objects and flows, runs them in the
 * simulation and checks the timeline calls that reach a recording sink. Each test creates the
 * simulation with a seeded Random and the proxy sink, then wires nodes and flows into one process
 * with node and flow. It adds the process, calls run and counts entries in the shared events list.
 * The first test traces two instances through an AND split and join, and the second ends an
 * instance through an exception end event on one branch of a split.
 */
package com.alvilin.simulation.bpd.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.SimBPDFlow;
import com.alvilin.simulation.bpd.SimBPDFlowObject;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.impl.BPDSimulationImpl;
import com.alvilin.simulation.bpd.worker.Activity;
import com.alvilin.simulation.bpd.worker.StartEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * A process built from DefaultInstanceFactory objects runs in the simulation's event loop and
 * writes its events to the timeline sink.
 */
public class DefaultInstanceFactoryTest
{
    /**
     * Filled by the sink proxy in call order; JUnit creates a new test object for each test
     * method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<String>();

    private TimelineContentSink recordingSink()
    {
        // Every sink method call lands in invoke; returning null suits void methods and object
        // results, while a sink method with a primitive result would fail on unboxing.
        return (TimelineContentSink) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {TimelineContentSink.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    // Records the method name and, when the first argument is a Long, "@" and that
                    // value, so a call at time 100 becomes instanceStarted@100; a call without
                    // arguments arrives with null args and is recorded by its name alone.
                    events.add(method.getName() + (args != null && args[0] instanceof Long ? "@" + args[0] : ""));
                    return null;
                }
            });
    }

    private final DefaultInstanceFactory factory = new DefaultInstanceFactory();

    private SimBPDFlowObject node(SimBPDProcess process, String id, Object worker)
    {
        // The node gets its id and worker before it is added to the process; the worker is the
        // event, gateway or activity object the node runs.
        SimBPDFlowObject node = factory.createFlowObject();
        node.setId(id);
        node.setWorker(worker);
        process.addFlowObject(node);
        return node;
    }

    private void flow(SimBPDProcess process, String id, SimBPDFlowObject from, SimBPDFlowObject to)
    {
        // Links the source node to the target node and adds the flow to the process, so the run
        // can follow it from one node to the next.
        SimBPDFlow flow = factory.createFlow();
        flow.setId(id);
        flow.setSource(from);
        flow.setTarget(to);
        process.addFlow(flow);
    }

    @Test
    public void instancesRunThroughActivitiesAndParallelBranches()
    {
        Simulation simulation = factory.createSimulation(new Random(1), recordingSink());
        SimBPDProcess process = factory.createBPDProcess();
        process.setProcessGuid("bpd1");
        StartEvent startEvent = factory.createNormalStartEvent();
        // Two instances 100 apart start at times 0 and 100, which the two instanceStarted checks
        // below expect.
        startEvent.setInstanceCount(2);
        startEvent.setInterval(100);
        Activity review = factory.createTaskActivity();
        review.setDuration(30);
        Activity check = factory.createScriptActivity();
        check.setDuration(50);
        // Both branches of the split run in parallel, so an instance reaches the join when the
        // longer activity, check with 50, ends: completion at 0+50 and 100+50.
        SimBPDFlowObject start = node(process, "start", startEvent);
        SimBPDFlowObject split = node(process, "split", factory.createANDSplit());
        SimBPDFlowObject a = node(process, "review", review);
        SimBPDFlowObject b = node(process, "check", check);
        SimBPDFlowObject join = node(process, "join", factory.createANDJoin());
        SimBPDFlowObject end = node(process, "end", factory.createNormalEndEvent());
        flow(process, "f1", start, split);
        flow(process, "f2", split, a);
        flow(process, "f3", split, b);
        flow(process, "f4", a, join);
        flow(process, "f5", b, join);
        flow(process, "f6", join, end);
        ((BPDSimulationImpl) simulation).addProcess(process);

        // The checks expect run to open the sink first and close it last, with all instance events
        // in between.
        simulation.run();

        assertEquals("open", events.get(0));
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(events.contains("instanceStarted@0"));
        assertTrue(events.contains("instanceStarted@100"));
        assertTrue(events.contains("instanceCompleted@50"));
        assertTrue(events.contains("instanceCompleted@150"));
        // Two activities per instance times two instances give 4 completed items; six flows, each
        // traversed once per instance, give 12.
        assertEquals(4, count("processItemCompleted"));
        assertEquals(12, count("flowTraversed"));
        // The clock stops at the last completion, 150, since nothing else is scheduled after it.
        assertEquals(150, simulation.getCurrentTime());
    }

    @Test
    public void terminateAndExceptionEndEventsEndTheInstanceAtOnce()
    {
        Simulation simulation = factory.createSimulation(new Random(1), recordingSink());
        SimBPDProcess process = factory.createBPDProcess();
        SimBPDFlowObject start = node(process, "start", factory.createNormalStartEvent());
        SimBPDFlowObject split = node(process, "split", factory.createANDSplit());
        SimBPDFlowObject fail = node(process, "fail", factory.createExceptionEndEvent());
        Activity slow = factory.createTaskActivity();
        slow.setDuration(10);
        SimBPDFlowObject work = node(process, "work", slow);
        SimBPDFlowObject end = node(process, "end", factory.createNormalEndEvent());
        flow(process, "f1", start, split);
        flow(process, "f2", split, fail);
        flow(process, "f3", split, work);
        flow(process, "f4", work, end);
        ((BPDSimulationImpl) simulation).addProcess(process);

        simulation.run();

        // The split sends the instance both to the exception end and to the task; the assertions
        // expect the exception end to fail the instance before the task with duration 10 records a
        // start, so no completion follows.
        assertEquals(1, count("instanceFailed"));
        assertEquals(0, count("instanceCompleted"));
        assertEquals(0, count("processItemStarted"));
    }

    /**
     * Counts events whose text starts with prefix, so timed entries such as instanceCompleted@50
     * match the bare method name.
     */
    private int count(String prefix)
    {
        int n = 0;
        for (String event : events)
            if (event.startsWith(prefix)) n++;
        return n;
    }
}
