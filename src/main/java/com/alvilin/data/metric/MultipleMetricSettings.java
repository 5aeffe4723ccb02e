package com.alvilin.data.metric;

import java.io.Serializable;

/**
 * The metric settings held by a process diagram.
 */
public class MultipleMetricSettings implements Serializable {
    private static final long serialVersionUID = 1L;
}
