/*
 * Holds a tracked field name, a comparison and a filter value, all set once in the constructor and
 * only read back through getters; none of them is checked for null.
 */
package com.alvilin.optimizer.scenario;

import java.io.Serializable;

/**
 * Keeps the historical instances whose tracked field compares with the value as given.
 */
public class HistoricalBusinessDataFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String trackedField;
    private final HistoricalBusinessDataComparison comparison;
    /**
     * Kept as text whatever the tracked field's type; nothing is parsed here.
     */
    private final String value;

    public HistoricalBusinessDataFilter(String trackedField, HistoricalBusinessDataComparison comparison, String value) {
        this.trackedField = trackedField;
        this.comparison = comparison;
        this.value = value;
    }

    public String getTrackedField() {
        return trackedField;
    }

    public HistoricalBusinessDataComparison getComparison() {
        return comparison;
    }

    public String getValue() {
        return value;
    }
}
