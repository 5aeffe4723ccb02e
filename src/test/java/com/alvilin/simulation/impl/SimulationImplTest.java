/*
 * Drives SimulationImpl directly with hand-made jobs and checks the order in which they run, the
 * sink's open and close around a run, error handling and the id counters. Jobs and the sink proxy
 * append to one log, so each test asserts the whole interleaving in one list.
 */
package com.alvilin.simulation.impl;

import static org.junit.Assert.assertEquals;

import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.SimulationJob;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * The rules of the event loop: tie-breaks, background jobs, errors and ids.
 */
public class SimulationImplTest
{
    private final List<String> log = new ArrayList<String>();

    /**
     * Logs only the name of each sink call; returning null from invoke is valid for void sink
     * methods.
     */
    private final TimelineContentSink sink = (TimelineContentSink) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {TimelineContentSink.class}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                log.add(method.getName());
                return null;
            }
        });

    private SimulationJob job(final String name)
    {
        // A foreground job that logs its name and the time it was run at, as in a@5.
        return new ForegroundSimulationJob()
        {
            public void execute(long time)
            {
                log.add(name + "@" + time);
            }
        };
    }

    @Test
    public void jobsRunInTimeOrderWithBackgroundJobsBetween()
    {
        SimulationImpl simulation = new SimulationImpl(new Random(1), sink);
        // Scheduled first at time 10 but with true as third argument; the expected log puts half
        // after b, which shares the time 10.
        simulation.scheduleJob(job("half"), 10, true);
        simulation.scheduleJob(job("b"), 10);
        simulation.scheduleJob(job("a"), 5);
        SimulationJob background = new SimulationJob()
        {
            public void execute(long time)
            {
                log.add("bg@" + time);
            }

            public boolean isBackground()
            {
                return true;
            }
        };
        // The expected log has one background run, at 8: none at 7 after removeJob, and none at
        // 20, which is past the last foreground job at 10.
        simulation.scheduleJob(background, 7);
        simulation.scheduleJob(background, 8);
        simulation.removeJob(background);
        simulation.scheduleJob(background, 20);
        simulation.run();
        assertEquals(Arrays.asList("open", "a@5", "bg@8", "b@10", "half@10", "close"), log);
        // A new key starts its ids at 1, and setNextId makes the next newId return the value
        // given.
        assertEquals(1, simulation.newId("x"));
        simulation.setNextId("x", 10);
        assertEquals(10, simulation.newId("x"));
    }

    @Test
    public void anErrorStopsTheRunAndClosesTheSink()
    {
        final SimulationImpl simulation = new SimulationImpl(new Random(1), sink);
        simulation.scheduleJob(new ForegroundSimulationJob()
        {
            public void execute(long time)
            {
                // Calling error inside a job ends the run: later, due at 2, never runs, yet the
                // sink is still closed and the message is kept in getErrors.
                simulation.error("broken");
            }
        }, 1);
        simulation.scheduleJob(job("later"), 2);
        simulation.run();
        assertEquals(Arrays.asList("open", "close"), log);
        assertEquals(Arrays.asList("broken"), simulation.getErrors());
    }
}
