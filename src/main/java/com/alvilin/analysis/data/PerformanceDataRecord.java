package com.alvilin.analysis.data;

import java.io.Serializable;

/**
 * The performance data a history search found.
 */
public class PerformanceDataRecord implements Serializable {

    private static final long serialVersionUID = 1L;
}
