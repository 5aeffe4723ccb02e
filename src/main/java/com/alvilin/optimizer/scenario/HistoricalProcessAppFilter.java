package com.alvilin.optimizer.scenario;

import java.io.Serializable;

/**
 * A process app whose historical data an analysis takes in.
 */
public class HistoricalProcessAppFilter implements Serializable {
    private static final long serialVersionUID = 1L;
}
