package com.alvilin.data;

import java.io.Serializable;

/**
 * Statistics of the task housekeeping, returned by the task service.
 */
public class HKStatistics implements Serializable {

    private static final long serialVersionUID = 1L;
}
