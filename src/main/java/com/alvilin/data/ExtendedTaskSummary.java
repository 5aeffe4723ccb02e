package com.alvilin.data;

import java.io.Serializable;

/**
 * The summary of a task with its details, returned by the task service.
 */
public class ExtendedTaskSummary implements Serializable {

    private static final long serialVersionUID = 1L;
}
