package com.alvilin.analysis;

import java.io.Serializable;

/**
 * Selects the performance data to retrieve from the history.
 */
public class PerformanceDataRetrievalParameters implements Serializable {

    private static final long serialVersionUID = 1L;
}
