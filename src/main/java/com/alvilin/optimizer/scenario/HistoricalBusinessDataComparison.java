package com.alvilin.optimizer.scenario;

/**
 * How a tracked business data value is compared with a filter value.
 */
public enum HistoricalBusinessDataComparison {
    EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL, LESS, LESS_EQUAL
}
