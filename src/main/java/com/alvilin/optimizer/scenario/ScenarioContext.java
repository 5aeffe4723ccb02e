package com.alvilin.optimizer.scenario;

/**
 * The scenario that produced a timeline of process data.
 */
public interface ScenarioContext {
}
