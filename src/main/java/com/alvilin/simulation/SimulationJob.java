package com.alvilin.simulation;

/**
 * Work done at a time of the simulated clock. Background jobs only run between foreground jobs.
 */
public interface SimulationJob
{
    void execute(long time);

    boolean isBackground();
}
