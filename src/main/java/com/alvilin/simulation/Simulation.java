package com.alvilin.simulation;

import com.alvilin.data.analysis.datasets.TimelineContentSink;

import java.util.List;
import java.util.Random;

/**
 * A discrete-event simulation: jobs scheduled at times of a simulated clock run in time order and
 * write what happens to a timeline sink.
 */
public interface Simulation
{
    void run();

    List getErrors();

    List getWarnings();

    long getCurrentTime();

    void scheduleJob(SimulationJob job, long absoluteTime, boolean pointFive);

    void scheduleJob(SimulationJob job, long absoluteTime);

    void scheduleJobIn(SimulationJob job, long relativeTime);

    void scheduleJobIn(SimulationJob job, long relativeTime, boolean pointFive);

    void removeJob(SimulationJob job);

    void setStartTime(long time);

    void setEndTime(long time);

    Random getRandom();

    void warning(String message);

    void error(String error);

    void stop();

    TimelineContentSink getTimelineSink();

    /**
     * The next id of the scope: 1, 2, 3...
     */
    long newId(String scope);

    void setNextId(String scope, long nextId);
}
